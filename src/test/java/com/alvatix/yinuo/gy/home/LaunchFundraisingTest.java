/*
 * Covers the fundraising flow from the main screen's launch tab, through the recipient, project
 * info and description pages, to the success page; each step is reached with Launch.follow and
 * filled with Launch helpers. recipient() fills the recipient form with two uploaded photos. The
 * refusal test reuses it, then empties a field or removes photos to trigger one toast. The
 * published record is checked in the server's projects and in two list requests of the app. Two
 * more tests open a page, leave it and then deliver a late error or a late publish answer.
 */
package com.alvatix.yinuo.gy.home;

import static com.alvatix.yinuo.gy.home.Launch.addImages;
import static com.alvatix.yinuo.gy.home.Launch.choose;
import static com.alvatix.yinuo.gy.home.Launch.day;
import static com.alvatix.yinuo.gy.home.Launch.firstRow;
import static com.alvatix.yinuo.gy.home.Launch.follow;
import static com.alvatix.yinuo.gy.home.Launch.tap;
import static com.alvatix.yinuo.gy.home.Launch.time;
import static com.alvatix.yinuo.gy.home.Launch.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.MainActivity;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.SignedInTest;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.home.activity.CKDescriptionProjectActivity;
import com.alvatix.yinuo.gy.home.activity.FundraisingInfoActivity;
import com.alvatix.yinuo.gy.home.activity.InitiateFundraisingActivity;
import com.alvatix.yinuo.gy.home.activity.PublishSuccessActivity;
import com.alvatix.yinuo.gy.home.activity.RecipientsInfoActivity;
import com.alvatix.yinuo.gy.model.FundraisingModel;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.misc.view.TitleBar;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: launching a fundraising project, from the launch tab to the success page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFundraisingTest extends SignedInTest {

    /** The recipient form filled well, with two photos. */
    private static RecipientsInfoActivity recipient(RecipientsInfoActivity form) throws Exception {
        // Relationship index 2 is stored as related "3", and grade index 1 as grade "2", so stored
        // values are one past the index.
        choose(form, R.id.item_relationship, 2);
        type(form, R.id.et_recipients_name, "小明");
        type(form, R.id.et_recipients_age, "12");
        choose(form, R.id.item_gender, 0);
        choose(form, R.id.item_grade, 1);
        type(form, R.id.et_school_name, "实验中学");
        addImages(form, R.id.recycler_image_view, "book1", "book2");
        // Waits for both uploads to finish before the form is handed back.
        Wait.until(() -> form.getFilePartList().size() == 2);
        return form;
    }

    @Test
    public void studentProjectIsPublishedAndListed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launch tab's fundraising entry opens the type chooser.
        main.findViewById(R.id.tv_ck).performClick();
        InitiateFundraisingActivity types = follow(main, InitiateFundraisingActivity.class);
        Button student = types.findViewById(R.id.btn_ax);
        // Waits until the button shows the type loaded from the server before choosing it.
        Wait.until(() -> "爱心助学".equals(student.getText().toString()));
        student.performClick();

        RecipientsInfoActivity recipient = recipient(follow(types, RecipientsInfoActivity.class));
        tap(recipient, R.id.btn_submit);

        FundraisingInfoActivity info = follow(recipient, FundraisingInfoActivity.class);
        choose(info, R.id.item_project_type, 1);
        type(info, R.id.et_project_title, "小明的初中学费");
        type(info, R.id.et_bianhao, "53100000MJ0001-2026-009");
        type(info, R.id.et_money, "3000");
        // The project runs from day 1 at 09:00 to day 60 at 18:00, an order the info page accepts.
        time(info, R.id.ll_start_time, day(1, 9));
        time(info, R.id.ll_end_time, day(60, 18));
        addImages(info, R.id.cover_recycler_view, "cover");
        Wait.until(() -> info.getCoverFilePartList().size() == 1);
        tap(info, R.id.btn_submit);

        CKDescriptionProjectActivity description = follow(info, CKDescriptionProjectActivity.class);
        Launch.describe(description, "小明成绩优异，家境困难。");
        tap(description, R.id.tv_commit);
        PublishSuccessActivity done = follow(description, PublishSuccessActivity.class);
        assertEquals("发布成功，请等待审核", Backend.toast());
        assertEquals("发布筹款", ((TitleBar) done.findViewById(R.id.title)).getTitle());

        // Index 4 is the new project, since the empty-description test finds four before any
        // publish.
        JsonObject p = server.records("projects").get(4);
        assertEquals("小明的初中学费", p.get("title").getAsString());
        assertEquals("1", p.get("clazz").getAsString());
        assertEquals("4", p.get("type").getAsString());
        assertEquals("3", p.get("related").getAsString());
        assertEquals("小明", p.get("name").getAsString());
        assertEquals("2", p.get("grade").getAsString());
        assertEquals("3000", p.get("targetAmount").getAsString());
        // hkBookList joins the uploaded photo links; splitting on /files/ gives one more piece
        // than there are links, so 2 means both photos.
        assertEquals(2, p.get("hkBookList").getAsString().split("/files/").length - 1);
        assertTrue(p.get("image1").getAsString().contains("/files/"));
        assertTrue(p.get("details").getAsString().startsWith("小明成绩优异，家境困难。<img src=\"http"));

        Map<String, String> query = new HashMap<>();
        query.put("state", "2");
        query.put("type", "4");
        query.put("token", AccountManager.getInstance().getToken());
        // The new project must come first both in the type "4" list filtered by state "2" and in
        // the home list.
        assertEquals("小明的初中学费", ((FundraisingModel) firstRow(c -> GetRequestUtil.getFundraisingList(query, c))).getTitle());
        assertEquals("小明的初中学费", ((FundraisingModel) firstRow(c -> GetRequestUtil.getThreadListHome(
                AccountManager.getInstance().getToken(), "2", "10", "1", c))).getTitle());
    }

    @Test
    public void recipientNeedsNameAndAPhotoStillPicked() throws Exception {
        RecipientsInfoActivity form = recipient(Robolectric.buildActivity(RecipientsInfoActivity.class).setup().get());
        // The name is cleared while the photos stay, so only the name check fails.
        type(form, R.id.et_recipients_name, "");
        tap(form, R.id.btn_submit);
        assertEquals("请填写姓名", Backend.toast());

        type(form, R.id.et_recipients_name, "小明");
        // Index 1 is removed first and index 0 only once the list is down to one entry, because
        // positions shift after each removal.
        Launch.removeImage(form, R.id.recycler_image_view, 1);
        Wait.until(() -> form.getFilePartList().size() == 1);
        Launch.removeImage(form, R.id.recycler_image_view, 0);
        tap(form, R.id.btn_submit);
        assertEquals("请选择户口本原件图片", Backend.toast());
    }

    @Test
    public void projectInfoChecksAmountTimesAndCover() throws Exception {
        // An empty map and class_type "2" let the page open without the recipient step.
        FundraisingInfoActivity info = Robolectric.buildActivity(FundraisingInfoActivity.class,
                new Intent().putExtra("map", new HashMap<String, String>()).putExtra("class_type", "2")).setup().get();
        choose(info, R.id.item_project_type, 0);
        type(info, R.id.et_project_title, "冬衣");
        type(info, R.id.et_bianhao, "53100000MJ0001-2026-010");
        // 50001 is just over the 50000 cap; later 3000000000, which is also past the int range,
        // gets the same toast.
        type(info, R.id.et_money, "50001");
        time(info, R.id.ll_start_time, day(2, 9));
        // The end on day 1 falls before the start on day 2; this is only reported once the amount
        // passes, because the amount is checked first.
        time(info, R.id.ll_end_time, day(1, 9));
        addImages(info, R.id.cover_recycler_view, "cover");
        Wait.until(() -> info.getCoverFilePartList().size() == 1);
        tap(info, R.id.btn_submit);
        assertEquals("目标金额最大不能超过50000", Backend.toast());
        type(info, R.id.et_money, "3000000000");
        tap(info, R.id.btn_submit);
        assertEquals("目标金额最大不能超过50000", Backend.toast());

        // 50000 itself is allowed.
        type(info, R.id.et_money, "50000");
        tap(info, R.id.btn_submit);
        assertEquals("项目结束时间不能在项目开始时间之前", Backend.toast());

        time(info, R.id.ll_end_time, day(30, 9));
        // Removing the only cover leaves the cover check as the one that fails.
        Launch.removeImage(info, R.id.cover_recycler_view, 0);
        tap(info, R.id.btn_submit);
        assertEquals("请选择项目封面", Backend.toast());

        // The amount takes whole numbers only, as the presenter reads it.
        EditText money = info.findViewById(R.id.et_money);
        money.setText("");
        money.requestFocus();
        // Key events go through the field's key listener, which setText does not, so the point is
        // dropped and 2680.5 becomes 26805.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("2680.5".toCharArray())) {
            money.dispatchKeyEvent(key);
        }
        assertEquals("26805", money.getText().toString());
    }

    @Test
    public void emptyDescriptionIsNotPublished() {
        CKDescriptionProjectActivity description = Robolectric.buildActivity(CKDescriptionProjectActivity.class,
                new Intent().putExtra("map", new HashMap<String, String>())).setup().get();
        tap(description, R.id.tv_commit);
        assertEquals("请编写项目概述！", Backend.toast());
        // The count stays at four because the empty description was not sent.
        assertEquals(4, server.records("projects").size());
    }

    @Test
    public void uploadFailingAfterLeavingIsIgnored() {
        // Calls onError on the presenter of a destroyed page; the test passes if nothing is
        // thrown.
        Launch.leftPresenter(FundraisingInfoActivity.class,
                new Intent().putExtra("map", new HashMap<String, String>()).putExtra("class_type", "2")).onError("timeout");
    }

    @Test
    public void publishAnsweredAfterLeavingIsIgnored() {
        // Null means that handling the late publish answer caused no crash.
        assertNull(Launch.commitAndLeave(CKDescriptionProjectActivity.class));
    }
}
