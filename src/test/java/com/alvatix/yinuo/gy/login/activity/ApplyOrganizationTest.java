/*
 * Drives the organisation application from the login screen, through the form, to the completion
 * page against the backend inherited from BackendTest, and checks what the server stores. setUp
 * walks from LoginActivity through ApplyOrganizationActivity to SubmitOrganizationInfoActivity and
 * keeps the form in a field that every helper reads. fillAll fills the fields in the order the
 * form checks them and calls a hook before each one, so one test can prove that each gap is
 * refused. submitted() taps submit and returns the newly stored organisation record. The last two
 * tests call GetRequestUtil.getDicList directly, once against a reseeded server and once against a
 * refusing one.
 */
package com.alvatix.yinuo.gy.login.activity;

import static com.alvatix.yinuo.gy.Backend.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.BackendTest;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.model.IntelligentModel;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.misc.internet.GYBaseResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 4: apply as an organisation, from the login screen to the submitted page. */
@RunWith(RobolectricTestRunner.class)
public class ApplyOrganizationTest extends BackendTest {
    /**
     * The form under test; setUp sets it, and type, tap, pickImages, fillAll and submitted all act
     * on it.
     */
    private SubmitOrganizationInfoActivity form;

    @Before
    public void setUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_apply_organization).performClick();
        ApplyOrganizationActivity apply = next(login, ApplyOrganizationActivity.class);
        apply.findViewById(R.id.bt_apply_now).performClick();
        form = next(apply, SubmitOrganizationInfoActivity.class);
        // The organisation type options appear asynchronously and fillAll clicks one of them, so
        // setUp waits until the group holds exactly four children.
        Wait.until(() -> ((ViewGroup) form.findViewById(R.id.item_organization_type)).getChildCount() == 4);
    }

    /**
     * Asserts that from started an activity of class cls, then builds and starts that activity
     * with the same intent so that any extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * The 600 ms sleep clears the app's guard that drops a second tap within about half a second
     * (see LoginTest); without it, back-to-back taps in these tests would be swallowed.
     */
    private void tap(int id) {
        SystemClock.sleep(600);
        form.findViewById(id).performClick();
    }

    /** Picks a row of a wheel of the city dialog, then waits until the wheel to its right shows nextFirst. */
    private static void pick(Dialog dialog, int wheel, String row, int nextWheel, String nextFirst) {
        // After the row is clicked, idling the main looper for 200 ms lets the selection settle
        // before Wait polls the next wheel for its refreshed first entry.
        View wanted = withText(dialog.findViewById(wheel), row);
        wanted.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Wait.until(() -> withText(dialog.findViewById(nextWheel), nextFirst) != null);
    }

    /**
     * The location dialog uses the year, month and date wheels for province, city and county. This
     * method waits until the county wheel shows its default first entry, which means the dialog is
     * filled. It picks a province and then a city, each time waiting for the county wheel to
     * refresh, then picks a county and confirms; the first test checks the resulting text.
     */
    private void chooseRegion() {
        tap(R.id.ll_location);
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().findViewById(R.id.date), "江岸区") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog, R.id.year, "湖南省", R.id.date, "芙蓉区");
        pick(dialog, R.id.month, "湘潭市", R.id.date, "雨湖区");
        withText(dialog.findViewById(R.id.date), "岳塘区").performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The confirm button is looked up by its text anywhere in the dialog window.
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        ShadowLooper.idleMainLooper();
    }

    private void chooseDate() {
        tap(R.id.ll_choose_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month index 5 appears on the form as 06, as the
        // first test asserts.
        dialog.updateDate(2015, 5, 18);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the last grid item, takes the activity that click starts, and answers it with
     * RESULT_OK and a ClipData of count PNG files written to the cache directory. With a count of
     * 0, clip stays null and the result carries no clip data.
     */
    private void pickImages(int count) throws Exception {
        RecyclerView grid = form.findViewById(R.id.aptitude_recycler_view);
        // Idling first lets the grid bind its items; findViewHolderForAdapterPosition returns null
        // for an item that is not laid out.
        ShadowLooper.idleMainLooper();
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File file = new File(form.getCacheDir(), "licence" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // The red channel is 10 * i, for example 0 and 10 for two images, so each file's
            // content differs.
            bitmap.eraseColor(Color.rgb(10 * i, 120, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first item creates the ClipData with the PNG MIME type, and later items are
            // appended to it.
            if (clip == null) {
                clip = new ClipData("images", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
    }

    /** Fills the form as a user would; before each field, refused(toast) may try to submit without it. */
    private void fillAll(int images, Consumer<String> refused) throws Exception {
        // Each refused call runs while that field and every later one are still empty or wrong, so
        // the expected toast is the first check that fails. No refused call precedes the
        // organisation code, so a missing code is never tried here.
        refused.accept("请填写机构名称");
        type(R.id.et_organization_name, "湘潭助学会");
        refused.accept("请填写机构联系方式");
        type(R.id.et_organization_telephone, "0731-5550000");
        refused.accept("请选择机构所在地区");
        chooseRegion();
        refused.accept("请选择机构类型");
        withText(form.findViewById(R.id.item_organization_type), "社会服务机构").performClick();
        refused.accept("请填写机构人数");
        type(R.id.et_organization_people_num, "25");
        refused.accept("请选择机构成立时间");
        chooseDate();
        type(R.id.et_organization_code, "52430304MJ00002");
        refused.accept("请填写机构负责人姓名");
        // The surrogate pair between the two characters is absent from the stored legalName, as
        // the first test asserts; likewise, the escaped characters in the introduction are absent
        // from the stored remark.
        type(R.id.et_responsible_person_name, "周\uD83D\uDE00文");
        refused.accept("请填写机构负责人手机号");
        // This number has eleven digits but starts with 12; the form refuses it as malformed,
        // while the 139 number typed next passes.
        type(R.id.et_responsible_person_mobile, "12900001111");
        refused.accept("请填写正确的手机号");
        type(R.id.et_responsible_person_mobile, "13900001111");
        refused.accept("请填写机构负责人身份证号");
        // The two ID numbers differ only in their last digit; the test expects the first to be
        // refused as incorrect and the second to be accepted.
        type(R.id.et_responsible_person_id_num, "430304198001010011");
        refused.accept("请填写正确的身份证号");
        type(R.id.et_responsible_person_id_num, "430304198001010015");
        refused.accept("请选择机构资质图片");
        pickImages(images);
        refused.accept("请填写机构简要介绍");
        type(R.id.et_organization_introduction, "为乡村孩子\u2764\uFE0F助学");
    }

    /**
     * Taps submit, waits until the form starts its next activity and checks the success toast. The
     * orgs collection holds one seeded record beforehand, so a size of exactly two means one new
     * record, which is returned from index 1.
     */
    private JsonObject submitted() {
        tap(R.id.bt_submit);
        Wait.until(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("申请成功", Backend.toast());
        List<JsonObject> orgs = server.records("orgs");
        assertEquals(2, orgs.size());
        return orgs.get(1);
    }

    private static JsonArray images(JsonObject org) {
        // intelligenceImageUrl is stored as a string that holds a JSON array, so it is parsed a
        // second time; each element is an object with a url.
        return new JsonParser().parse(org.get("intelligenceImageUrl").getAsString()).getAsJsonArray();
    }

    @Test
    public void submittedApplicationIsStoredAndCompletePageShown() throws Exception {
        // Counting stored files first lets the later check prove exactly two uploads for this
        // application, whatever the seed holds.
        int files = server.records("files").size();
        fillAll(2, toast -> { });
        assertEquals("湖南省湘潭市岳塘区", ((TextView) form.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("2015-06-18", ((TextView) form.findViewById(R.id.tv_establish_date)).getText().toString());
        JsonObject org = submitted();
        // The expected value for each stored key. The region ids nest: the city id extends the
        // province id, and the county id extends the city id.
        String[][] stored = {{"orgName", "湘潭助学会"}, {"orgTel", "0731-5550000"}, {"provinceId", "43"}, {"provinceName", "湖南省"},
                {"cityId", "4303"}, {"cityName", "湘潭市"}, {"countyId", "430304"}, {"countyName", "岳塘区"}, {"legalType", "3"},
                {"legalNum", "25"}, {"establishTime", "2015-06-18"}, {"orgCode", "52430304MJ00002"}, {"legalName", "周文"},
                {"legalTel", "13900001111"}, {"legalIdCard", "430304198001010015"}, {"remark", "为乡村孩子助学"}};
        for (String[] field : stored) {
            // The key is passed as the assertion message, so a failure names the field.
            assertEquals(field[0], field[1], org.get(field[0]).getAsString());
        }
        assertEquals(2, images(org).size());
        assertEquals(files + 2, server.records("files").size());

        // next() consumes the start intent that submitted() only peeked at.
        SubmitCompleteActivity complete = next(form, SubmitCompleteActivity.class);
        assertEquals(form.getString(R.string.submit_org_success), ((TextView) complete.findViewById(R.id.tv_content)).getText().toString());
        complete.findViewById(R.id.bt_return_login).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(complete.isFinishing());
        assertTrue(form.isFinishing());
    }

    @Test
    public void eachMissingOrWrongFieldIsRefusedThenOneImageIsUploaded() throws Exception {
        // Each refused hook taps submit before its field is filled, then checks the toast and that
        // orgs still holds only the one seeded record.
        fillAll(1, toast -> {
            tap(R.id.bt_submit);
            assertEquals(toast, Backend.toast());
            assertEquals(1, server.records("orgs").size());
        });
        JsonArray images = images(submitted());
        assertEquals(1, images.size());
        // Uploaded image urls point under the server's /files/ path.
        assertTrue(images.get(0).getAsJsonObject().get("url").getAsString().contains("/files/"));
    }

    @Test
    public void aRefusedSubmissionClosesItsDialog() throws Exception {
        fillAll(1, toast -> { });
        submitted();
        // A second submission of identical data is refused by the server; after that message, the
        // dialog shown for the submission must no longer be showing.
        tap(R.id.bt_submit);
        Wait.until(() -> "该机构已提交过申请".equals(Backend.toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void confirmBeforeTheCitiesComePicksNothing() throws Exception {
        // The stand-in answers one call at a time: holding it keeps a call waiting.
        synchronized (server) {
            tap(R.id.ll_location);
            ShadowLooper.idleMainLooper();
        }
        // Polls for up to 10 seconds until the main looper has pending work while the server is
        // still being answered. Then, under the lock again, it runs that work and confirms at
        // once, so the location text stays empty.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        synchronized (server) {
            ShadowLooper.idleMainLooper();
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        }
        assertEquals("", ((TextView) form.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void dictionaryAskedForIsTheOneFetched() throws Exception {
        // Replaces the inherited server with one whose seed also holds a one-entry bankType
        // dictionary, so the name checked can only come from asking for bankType.
        server.stop();
        server = Backend.start(seed -> seed.getAsJsonObject("dictionaries").add("bankType",
                new JsonParser().parse("[{\"code\":\"1\",\"name\":\"储蓄卡\"}]")));
        // Backend.heard runs the request with a callback and returns what the callback received.
        GYBaseResponse answer = (GYBaseResponse) Backend.heard(c -> GetRequestUtil.getDicList("bankType", c));
        assertEquals("储蓄卡", ((IntelligentModel) ((List<?>) answer.getData()).get(0)).getName());
    }

    @Test
    public void refusedDictionaryReachesTheCaller() throws Exception {
        // This server answers every call with the given message; stopping it in finally frees it
        // even when the assertion fails.
        HttpServer refusing = Backend.refusing("系统繁忙");
        try {
            assertEquals("系统繁忙", ((GYBaseResponse) Backend.heard(c -> GetRequestUtil.getDicList("orgType", c))).getMsg());
        } finally {
            refusing.stop(0);
        }
    }
}
