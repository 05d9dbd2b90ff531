/*
 * Exercises the activity tab of MainActivity: the filter strip, the filter panel, the activity
 * list, an activity's detail and its sign-up list. setUp seeds nine extra sign-ups for activity 1,
 * signs in and opens the tab. It keeps the view of the ActivityFragment it finds among the child
 * fragments of the first top-level fragment, and waits for three activities and five strip
 * entries. Each test then works through that view with list, tap and text. The last two tests feed
 * the detail screen and the sign-up adapter directly.
 */
package com.alvatix.yinuo.gy.project.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.MainActivity;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.model.ActivityDetailModel;
import com.alvatix.yinuo.gy.model.ConfirmModel;
import com.alvatix.yinuo.gy.project.activity.ActivityDetailActivity;
import com.alvatix.yinuo.gy.project.activity.SignUpActivity;
import com.alvatix.yinuo.gy.project.adapter.SignUpAdapter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

/** Job 9: the activity list with its type and state filters, an activity's detail and its sign-ups. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFragmentTest {
    private StandInServer server;
    /**
     * Root view of the ActivityFragment found in setUp; every helper reads through it.
     */
    private View page;

    @Before
    public void setUp() throws Exception {
        // Nine more sign-ups for activity 1 make twelve, two pages of its sign-up list.
        server = Backend.start(seed -> {
            for (int i = 1; i <= 9; i++) {
                JsonObject signUp = new JsonObject();
                signUp.addProperty("id", 10 + i);
                signUp.addProperty("activityId", "1");
                signUp.addProperty("nickName", "志愿者" + i);
                signUp.addProperty("mobile", "1390000010" + i);
                seed.getAsJsonArray("signUps").add(signUp);
            }
        });
        Backend.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_tab_activity).performClick();
        // Keeps the view of the last ActivityFragment found among the first fragment's children.
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof ActivityFragment) {
                page = f.getView();
            }
        }
        Wait.until(() -> list(R.id.activity_recycler_view).getAdapter().getItemCount() == 3);
        // Five strip entries: 筛选, 全部 and the three types in use.
        Wait.until(() -> list(R.id.activity_recycler_view_h).getAdapter().getItemCount() == 5);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView list(int id) {
        return page.findViewById(id);
    }

    private void tap(int list, int position) {
        Backend.row(list(list), position).performClick();
    }

    private String text(int position, int id) {
        return ((TextView) Backend.row(list(R.id.activity_recycler_view), position).findViewById(id)).getText().toString();
    }

    @Test
    public void filtersOpenDetailAndSignUps() {
        // The strip: 筛选, 全部, then the types in use (志愿服务, 公益讲座, 环保行动).
        tap(R.id.activity_recycler_view_h, 3);
        Wait.until(() -> list(R.id.activity_recycler_view).getAdapter().getItemCount() == 1);
        assertEquals("社区公益讲座：防范电信诈骗", text(0, R.id.tv_title));
        assertEquals("进行中", text(0, R.id.tv_activity_type));

        // The panel: signing up, of type 志愿服务.
        tap(R.id.activity_recycler_view_h, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_shaixuan).getVisibility());
        page.findViewById(R.id.rl_applying).performClick();
        tap(R.id.activity_type_recycler_view, 0);
        // Confirming closes the panel and reloads the list with both the state and type chosen; a
        // single match is left.
        page.findViewById(R.id.btn_conform).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.ll_shaixuan).getVisibility());
        Wait.until(() -> "周末敬老院志愿服务".equals(text(0, R.id.tv_title)));
        assertEquals(1, list(R.id.activity_recycler_view).getAdapter().getItemCount());
        assertEquals("报名中", text(0, R.id.tv_activity_type));

        tap(R.id.activity_recycler_view, 0);
        // The row passes the activity id as a string extra, "1" here.
        Intent next = shadowOf((android.app.Activity) page.getContext()).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("id"));
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, next).setup().get();
        Wait.until(() -> "周末敬老院志愿服务".equals(Backend.text(detail, R.id.tv_activity_title)));
        assertEquals("志愿服务", Backend.text(detail, R.id.img_activity_type));
        assertEquals("活动正在报名中", Backend.text(detail, R.id.tv_activity_state));
        assertEquals("2099-06-30 18:00", Backend.text(detail, R.id.tv_activity_time));
        assertEquals("2099-07-01 09:00 - 2099-07-01 17:00", Backend.text(detail, R.id.tv_activity_start_end_time));
        // Twelve sign-ups, three seeded plus nine from setUp, of thirty places.
        assertEquals("12/30", Backend.text(detail, R.id.tv_activity_num) + Backend.text(detail, R.id.tv_number_all));
        assertEquals("中山路88号幸福敬老院", Backend.text(detail, R.id.tv_activity_address));
        assertEquals("晴川公益服务中心 027-87654321", Backend.text(detail, R.id.tv_activity_detail_org_name) + " " + Backend.text(detail, R.id.tv_org_mobile));
        assertEquals("陪老人聊天、打扫房间、表演节目。", Backend.text(detail, R.id.tv_activity_desc).trim());
        // tv_number is filled by a later load and shows 10, while tv_activity_num above shows 12.
        Wait.until(() -> "10".equals(Backend.text(detail, R.id.tv_number)));

        detail.findViewById(R.id.fl_more).performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), more.getComponent().getClassName());
        SignUpActivity signUps = Robolectric.buildActivity(SignUpActivity.class, more).setup().get();
        RecyclerView rows = signUps.findViewById(R.id.love_record_recycler_view);
        // The first page holds ten rows, the last added sign-up first.
        Wait.until(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("志愿者9 13900000109", ((TextView) Backend.row(rows, 0).findViewById(R.id.tv_name)).getText()
                + " " + ((TextView) Backend.row(rows, 0).findViewById(R.id.tv_phone)).getText());
        // Scrolling to the end asks for the next page; the two remaining sign-ups make twelve, and
        // the last row is the earliest, 阳光.
        rows.scrollBy(0, 100000);
        Wait.until(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(11);
        assertEquals("阳光", ((TextView) Backend.row(rows, 11).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void untickingTheTypeInThePanelDropsItsFilter() {
        tap(R.id.activity_recycler_view_h, 0);
        // In the panel's type list position 2 is 环保行动, which matches one activity.
        tap(R.id.activity_type_recycler_view, 2);
        page.findViewById(R.id.btn_conform).performClick();
        Wait.until(() -> list(R.id.activity_recycler_view).getAdapter().getItemCount() == 1);
        assertEquals("2023 环保骑行", text(0, R.id.tv_title));

        tap(R.id.activity_recycler_view_h, 0);
        // Tapping the same type again unticks it, so confirming drops the type filter and all
        // three return.
        tap(R.id.activity_type_recycler_view, 2);
        page.findViewById(R.id.btn_conform).performClick();
        Wait.until(() -> list(R.id.activity_recycler_view).getAdapter().getItemCount() == 3);
    }

    @Test
    public void filterWithoutMatchShowsNoDataAndCancelKeepsList() {
        tap(R.id.activity_recycler_view_h, 0);
        // Cancel closes the panel without reloading; the three rows stay.
        page.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.ll_shaixuan).getVisibility());
        assertEquals(3, list(R.id.activity_recycler_view).getAdapter().getItemCount());

        // Ended, of type 志愿服务: none.
        tap(R.id.activity_recycler_view_h, 0);
        // No ended activity is of type 志愿服务, so the empty layout shows and the list is hidden.
        page.findViewById(R.id.rl_end).performClick();
        tap(R.id.activity_type_recycler_view, 0);
        page.findViewById(R.id.btn_conform).performClick();
        Wait.until(() -> page.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(R.id.activity_recycler_view).getVisibility());
    }

    @Test
    public void anotherTypePagesFromItsFirstPage() throws Exception {
        // Eleven more 志愿服务 activities: fourteen in all, twelve of 志愿服务, two pages each.
        server.stop();
        // Eleven copies of the first activity, with ids 11 to 21, keep its type 志愿服务, so 全部 has
        // fourteen entries and 志愿服务 has twelve.
        server = Backend.start(seed -> {
            for (int i = 1; i <= 11; i++) {
                JsonObject activity = seed.getAsJsonArray("activities").get(0).getAsJsonObject().deepCopy();
                activity.addProperty("id", 10 + i);
                seed.getAsJsonArray("activities").add(activity);
            }
        });
        Backend.signIn();
        RecyclerView rows = list(R.id.activity_recycler_view);
        // 全部 loads its first page of ten; the scroll below fetches the four left.
        tap(R.id.activity_recycler_view_h, 1);
        Wait.until(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollBy(0, 100000);
        Wait.until(() -> rows.getAdapter().getItemCount() == 14);

        tap(R.id.activity_recycler_view_h, 2);
        // Choosing a type restarts from its first page: ten rows, not fourteen.
        Wait.until(() -> rows.getAdapter().getItemCount() == 10);
        // Scrolling to the top first makes the next scroll reach the end afresh and fetch page 2,
        // which brings the count to twelve rather than adding to the earlier fourteen.
        rows.scrollBy(0, -100000);
        rows.scrollBy(0, 100000);
        Wait.until(() -> rows.getAdapter().getItemCount() == 12);
    }

    @Test
    public void signUpDeadlineShowsWhateverTheStart() {
        // Built without an intent, so nothing is fetched and setDetailData alone fills the screen.
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class).setup().get();
        ActivityDetailModel data = new ActivityDetailModel();
        data.setState("1");
        data.setSignEndTime("2099-06-30 18:00");
        detail.setDetailData(data);
        assertEquals("2099-06-30 18:00", Backend.text(detail, R.id.tv_activity_time));
        // With only a start time and no deadline, the screen shows 无限制 where the deadline would
        // be.
        data.setSignStartTime("2024-01-01 09:00");
        data.setSignEndTime(null);
        detail.setDetailData(data);
        assertEquals("无限制", Backend.text(detail, R.id.tv_activity_time));
    }

    @Test
    public void reusedSignUpRowWithoutNicknameDropsTheOldName() {
        ConfirmModel named = new ConfirmModel();
        named.setNickName("阳光");
        // Binding a named item and then an unnamed one to the same holder mimics a reused row; the
        // name must be cleared, not left as 阳光.
        SignUpAdapter adapter = new SignUpAdapter(page.getContext(), new ArrayList<>(Arrays.asList(named, new ConfirmModel())));
        SignUpAdapter.ViewHolder holder = adapter.onCreateViewHolder(list(R.id.activity_recycler_view), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
    }
}
