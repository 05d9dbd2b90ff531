package com.alvatix.yinuo.gy.home;

import static com.alvatix.yinuo.gy.Backend.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.misc.internet.GYBaseResponse;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps of the publishing screens, as a user takes them. */
final class Launch {
    private Launch() {
    }

    /** The screen the activity starts (waiting for it), created and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Wait.until(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName());
        });
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view, past the guard against a repeated tap. */
    static void tap(Activity activity, int id) {
        SystemClock.sleep(600);
        activity.findViewById(id).performClick();
    }

    /** Checks the option at index of a choice row (IntelligentItemView). */
    static void choose(Activity activity, int id, int index) {
        ((ViewGroup) activity.findViewById(id)).getChildAt(index).performClick();
    }

    /** A small real picture in the app's cache, as a file Uri. */
    static Uri picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(name.hashCode() | 0xFF000000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Answers the picker the activity opened with these pictures. */
    static void pick(Activity activity, Uri... uris) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        Intent data = new Intent().setData(uris[0]);
        if (uris.length > 1) {
            ClipData clip = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < uris.length; i++) {
                clip.addItem(new ClipData.Item(uris[i]));
            }
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    /** Taps the add cell of a picked-images grid, then answers the picker with these pictures. */
    static void addImages(Activity activity, int grid, String... pictures) throws IOException {
        RecyclerView view = activity.findViewById(grid);
        Backend.row(view, view.getAdapter().getItemCount() - 1).performClick();
        Uri[] uris = new Uri[pictures.length];
        for (int i = 0; i < uris.length; i++) {
            uris[i] = picture(pictures[i]);
        }
        pick(activity, uris);
    }

    /** Taps the delete mark of a picked image. */
    static void removeImage(Activity activity, int grid, int position) {
        ((ViewGroup) Backend.row(activity.findViewById(grid), position)).getChildAt(1).performClick();
    }

    /** Taps a date-and-time row, then picks the date and the time in its two dialogs. */
    static void time(Activity activity, int row, Calendar at) {
        tap(activity, row);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Days from now at hour:00. */
    static Calendar day(int days, int hour) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, days);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        return at;
    }

    /**
     * Writes text into a rich text editor (cursor at the end), inserts a picture through the
     * picker and waits until it is uploaded and shown.
     */
    static void describe(Activity activity, String text) throws IOException {
        ViewGroup blocks = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.et_new_content)).getChildAt(0);
        EditText first = (EditText) blocks.getChildAt(0);
        first.setText(text);
        first.setSelection(text.length());
        tap(activity, R.id.tv_add_pic);
        pick(activity, picture("inline"));
        Wait.until(() -> Backend.toast() != null && Backend.toast().equals("图片插入成功"));
    }

    /**
     * Opens a rich description page with a form's map holding the token, writes text and taps
     * commit, then leaves the page before the publish answer is handled; returns the crash that
     * handling caused, or null.
     */
    static Throwable commitAndLeave(Class<? extends Activity> page) {
        // Requests are sent at once on this thread; their answers wait on the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(page, new Intent().putExtra("map",
                    new HashMap<>(Collections.singletonMap("token", AccountManager.getInstance().getToken())))).setup();
            ViewGroup blocks = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.et_new_content)).getChildAt(0);
            ((EditText) blocks.getChildAt(0)).setText("概述");
            tap(controller.get(), R.id.tv_commit);
            controller.pause().stop().destroy();
            return Backend.crashWithin(500);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** The first row of a list call's answer, the call made with a callback. */
    static Object firstRow(Consumer<RequestCallBack> call) {
        return ((List<?>) ((GYBaseResponse) Backend.heard(call)).getData()).get(0);
    }

    /** The presenter of a screen opened and then left, as a late answer finds it. */
    static RequestCallBack leftPresenter(Class<? extends BaseActivity> screen, Intent intent) {
        ActivityController<? extends BaseActivity> controller = Robolectric.buildActivity(screen, intent).setup();
        RequestCallBack presenter = (RequestCallBack) controller.get().getPresenter();
        controller.pause().stop().destroy();
        return presenter;
    }
}
