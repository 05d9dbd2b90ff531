/*
 * Walks the activity-publishing flow end to end: the chooser opens the form, fill() completes
 * every field, and then the description, feedback and share pages follow, each reached with
 * Launch.follow. The shared form field lets a test reuse the filled form and change a single input
 * to trigger one validation toast. Results are read back from the server's stored activities, the
 * clipboard, external storage and the app's own list request. A refused submission is shown by the
 * record count staying at three. The last test builds a FontIcon directly from attributes.
 */
package com.alvatix.yinuo.gy.home;

import static com.alvatix.yinuo.gy.home.Launch.choose;
import static com.alvatix.yinuo.gy.home.Launch.day;
import static com.alvatix.yinuo.gy.home.Launch.follow;
import static com.alvatix.yinuo.gy.home.Launch.pick;
import static com.alvatix.yinuo.gy.home.Launch.picture;
import static com.alvatix.yinuo.gy.home.Launch.tap;
import static com.alvatix.yinuo.gy.home.Launch.time;
import static com.alvatix.yinuo.gy.home.Launch.type;
import static com.alvatix.yinuo.gy.Backend.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.MainActivity;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.SignedInTest;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.home.activity.ActivityFeedbackActivity;
import com.alvatix.yinuo.gy.home.activity.ActivityShareActivity;
import com.alvatix.yinuo.gy.home.activity.HDDescriptionProjectActivity;
import com.alvatix.yinuo.gy.home.activity.InitiateActivitiesActivity;
import com.alvatix.yinuo.gy.home.activity.InitiateProjectActivity;
import com.alvatix.yinuo.gy.model.ActivityModel;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.misc.view.FontIcon;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 13: launching an activity, from the publish chooser to the share page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends SignedInTest {
    /**
     * Set by fill(); any test that uses the form has to call fill() first.
     */
    private InitiateActivitiesActivity form;

    /** Opens the form from the chooser and fills it well. */
    private void fill() throws Exception {
        InitiateProjectActivity chooser = Robolectric.buildActivity(InitiateProjectActivity.class).setup().get();
        chooser.findViewById(R.id.ll_initiate_activity).performClick();
        // The chooser finishes itself as it opens the form.
        assertTrue(chooser.isFinishing());
        form = follow(chooser, InitiateActivitiesActivity.class);
        // Four type options appearing means the types have loaded from the server; choosing
        // earlier would find no child at that index.
        Wait.until(() -> ((ViewGroup) form.findViewById(R.id.item_activity_type)).getChildCount() == 4);

        type(form, R.id.et_activity_title, "社区植树");
        // Index 3 is the fourth option, and the stored type is "4", so the stored value is one
        // more than the index.
        choose(form, R.id.item_activity_type, 3);
        // Sign-up runs from day 1 at 09:00 to day 2 at 18:00, and the activity runs on day 3 from
        // 09:00 to 17:00, an order the form's checks accept.
        time(form, R.id.ll_sign_up_start_time, day(1, 9));
        time(form, R.id.ll_sign_up_end_time, day(2, 18));
        time(form, R.id.ll_activity_start_time, day(3, 9));
        time(form, R.id.ll_activity_end_time, day(3, 17));
        // Choosing a limited count makes the count field required, which the validation test
        // relies on when it empties that field.
        form.findViewById(R.id.radio_input_activity_num).performClick();
        type(form, R.id.et_input_num, "30");
        form.findViewById(R.id.ll_activity_place).performClick();
        // The place dialog can be used once its list shows the district; confirming then stores
        // the place as province, city and county.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().findViewById(R.id.date), "江岸区") != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        type(form, R.id.et_detailed_address, "解放公园南门");
        form.findViewById(R.id.rl_select_img).performClick();
        pick(form, picture("activity"));
        // The picture upload is done when the form's file list holds one entry.
        Wait.until(() -> form.getFileList().size() == 1);
    }

    @Test
    public void activityIsPublishedSharedAndListed() throws Exception {
        fill();
        tap(form, R.id.btn_next);
        HDDescriptionProjectActivity description = follow(form, HDDescriptionProjectActivity.class);
        Launch.describe(description, "带上手套和水。");
        tap(description, R.id.tv_commit);
        ActivityFeedbackActivity feedback = follow(description, ActivityFeedbackActivity.class);
        type(feedback, R.id.et_feedback, "感谢报名，植树节见！");
        tap(feedback, R.id.btn_next);
        ActivityShareActivity share = follow(feedback, ActivityShareActivity.class);
        assertEquals("发布活动成功", Backend.toast());

        // Index 3 is the new record, since the refusal tests find three records before any
        // publish.
        JsonObject a = server.records("activities").get(3);
        assertEquals("社区植树", a.get("name").getAsString());
        assertEquals("4", a.get("type").getAsString());
        assertEquals("30", a.get("number").getAsString());
        assertEquals("湖北省武汉市江岸区", a.get("provinceName").getAsString() + a.get("cityName").getAsString() + a.get("countyName").getAsString());
        assertEquals("解放公园南门", a.get("address").getAsString());
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Times are stored to the minute, so the expected strings are formatted that way from the
        // same day offsets used in fill().
        assertEquals(minute.format(day(1, 9).getTime()), a.get("signStartTime").getAsString());
        assertEquals(minute.format(day(3, 17).getTime()), a.get("endTime").getAsString());
        assertTrue(a.get("imageUrl").getAsString().contains("/files/"));
        // The content is the typed text followed directly by the inserted picture's img tag.
        assertTrue(a.get("content").getAsString().startsWith("带上手套和水。<img src=\"http"));
        assertEquals("感谢报名，植树节见！", a.get("successText").getAsString());

        String link = ((TextView) share.findViewById(R.id.tv_share_url)).getText().toString();
        // The share link is the server's address, then /a/, then the new record's id.
        assertEquals("http://127.0.0.1:" + server.port() + "/a/" + a.get("id").getAsInt(), link);
        tap(share, R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(share.getString(R.string.copy_success), Backend.toast());

        // Marked as mounted so the save can write under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(share, R.id.bt_save_qr_code);
        assertEquals("图片保存成功！", Backend.toast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "yinuo").listFiles();
        // Exactly one non-empty file under yinuo shows that one image was written.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        tap(share, R.id.bt_return);
        // Return leads to the main screen, and the app's own list request then puts the new
        // activity first.
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertEquals("社区植树", ((ActivityModel) Launch.firstRow(c -> GetRequestUtil.getActivityList(
                Collections.singletonMap("token", AccountManager.getInstance().getToken()), c))).getName());
    }

    @Test
    public void timesFollowEachOtherAndLimitNeedsACount() throws Exception {
        fill();
        // Moving the activity start to day 2 at 09:00 puts it before sign-up ends at 18:00 that
        // day, so the first check fails.
        time(form, R.id.ll_activity_start_time, day(2, 9));
        tap(form, R.id.btn_next);
        assertEquals("活动开始时间不能在报名结束时间之前", Backend.toast());

        time(form, R.id.ll_activity_start_time, day(3, 9));
        // An end at 08:00 on day 3, before the 09:00 start, fails the next check.
        time(form, R.id.ll_activity_end_time, day(3, 8));
        tap(form, R.id.btn_next);
        assertEquals("活动结束时间不能在活动开始时间之前", Backend.toast());

        time(form, R.id.ll_activity_end_time, day(3, 17));
        // The count is emptied while the limited option is still selected.
        type(form, R.id.et_input_num, "");
        tap(form, R.id.btn_next);
        assertEquals("请填写活动人数", Backend.toast());
        // Still three records, so none of the refused submissions reached the server.
        assertEquals(3, server.records("activities").size());
    }

    @Test
    public void feedbackTextIsNeeded() {
        // An empty map as the extra is enough for the page to open without the earlier steps.
        ActivityFeedbackActivity feedback = Robolectric.buildActivity(ActivityFeedbackActivity.class,
                new Intent().putExtra("map", new HashMap<String, String>())).setup().get();
        // Text made only of spaces counts as empty for this check.
        type(feedback, R.id.et_feedback, "   ");
        tap(feedback, R.id.btn_next);
        assertEquals("请填写感谢文案！", Backend.toast());
        assertEquals(3, server.records("activities").size());
    }

    @Test
    public void radioIconCheckedInItsLayoutShowsChecked() {
        // Built from attributes as a layout would pass them, with checked set to true.
        FontIcon icon = new FontIcon(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.checkText, "@drawable/shape_radio_checked").addAttribute(R.attr.checked, "true").build());
        ImageView image = (ImageView) icon.getChildAt(0);
        assertTrue(image.isEnabled());
        // The image shows the checkText drawable and stays enabled.
        assertEquals(R.drawable.shape_radio_checked, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
