/*
 * Drives the information tab of the signed-in main screen against the backend in the inherited
 * server field. It waits through Wait.until for adapter counts, because the rows arrive from HTTP
 * calls. The first test walks the list, the type filter, a post's detail and its related project,
 * building each screen from the intent the previous tap queued. The second reseeds the backend
 * with more posts. It then checks that changing the type, or leaving and reopening the tab, starts
 * paging again from page one.
 */
package com.alvatix.yinuo.gy.project.fragment;

import static com.alvatix.yinuo.gy.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.MainActivity;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.SignedInTest;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.project.activity.InfoDetailActivity;
import com.alvatix.yinuo.gy.project.activity.ProjectDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the information list with its type filter, a post's detail and its related project. */
@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest extends SignedInTest {

    /**
     * Taps the tab, then returns the view of the last InformationFragment among the children of
     * the first top-level fragment. It returns null if no such fragment is attached.
     */
    private static View open(MainActivity main) {
        main.findViewById(R.id.rl_tab_information).performClick();
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof InformationFragment) {
                page = f.getView();
            }
        }
        return page;
    }

    @Test
    public void typeFilterAndDetailWithRelatedProject() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = open(main);
        RecyclerView types = page.findViewById(R.id.activity_recycler_view_h);
        RecyclerView list = page.findViewById(R.id.activity_recycler_view);
        // Published posts only, newest first; the strip: 全部, then the types in use.
        Wait.until(() -> list.getAdapter().getItemCount() == 2 && types.getAdapter().getItemCount() == 3);
        // 全部 takes position 0, so index 2 is the second type in use.
        assertEquals("机构2024年度工作回顾", text(Backend.row(list, 0), R.id.tv_title));
        assertEquals("项目进展", text(Backend.row(types, 2), R.id.textView));

        Backend.row(types, 2).performClick();
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        View row = Backend.row(list, 0);
        assertEquals("小芳的新学期 项目进展 2024-03-20", text(row, R.id.tv_title) + " " + text(row, R.id.tv_tip) + " " + text(row, R.id.tv_time));

        row.performClick();
        // Robolectric does not launch the next activity, so the queued intent is read from the
        // shadow and the activity is built by hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, next).setup().get();
        assertEquals("小芳的新学期", ((TextView) detail.findViewById(R.id.tv_info_title)).getText().toString());
        assertEquals("晴川公益", ((TextView) detail.findViewById(R.id.tv_author)).getText().toString());
        String html = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("顺利开始了新学期"));
        assertTrue(html.contains("<img src=\"http://127.0.0.1:" + server.port() + "/files/seed-info-1.png\">"));

        RecyclerView projects = detail.findViewById(R.id.info_project_recycler_view);
        Wait.until(() -> projects.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_glxm).getVisibility());
        Backend.row(projects, 0).performClick();
        Intent project = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        // Type is read with a default of 0, so a missing extra fails the check rather than passing
        // it.
        assertEquals("1", project.getStringExtra("id"));
        assertEquals(4, project.getIntExtra("type", 0));

        // 全部 lifts the filter.
        Backend.row(types, 0).performClick();
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
    }

    /** From the top of the list to its end, which asks for the next page. */
    private static void scrollDown(RecyclerView list) {
        // Pinning the list to the top first makes the second scroll reach the end, whatever the
        // starting offset.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    @Test
    public void anotherTypeOrTabPagesFromItsFirstPage() throws Exception {
        // Eleven more progress posts: thirteen posts in all, twelve of 项目进展, two pages each.
        server.stop();
        server = Backend.start(seed -> {
            for (int i = 1; i <= 11; i++) {
                JsonObject info = seed.getAsJsonArray("informations").get(0).getAsJsonObject().deepCopy();
                info.addProperty("id", 10 + i);
                info.addProperty("date", "2024-02-" + (10 + i) + " 10:00:00");
                seed.getAsJsonArray("informations").add(info);
            }
        });
        Backend.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = open(main);
        RecyclerView types = page.findViewById(R.id.activity_recycler_view_h);
        RecyclerView list = page.findViewById(R.id.activity_recycler_view);
        // There are 13 posts and the server's default page holds 10, so 10 show first and the
        // remaining 3 come after the scroll.
        Wait.until(() -> list.getAdapter().getItemCount() == 10 && types.getAdapter().getItemCount() == 3);
        scrollDown(list);
        Wait.until(() -> list.getAdapter().getItemCount() == 13);

        Backend.row(types, 2).performClick();
        // The filtered list restarts at 10 of its 12 posts.
        Wait.until(() -> list.getAdapter().getItemCount() == 10);
        scrollDown(list);
        Wait.until(() -> list.getAdapter().getItemCount() == 12);

        main.findViewById(R.id.rl_tab_fundraising).performClick();
        // The result of open is ignored and the old list is checked again, so the same view and
        // filter must survive the tab switch.
        open(main);
        Wait.until(() -> list.getAdapter().getItemCount() == 10);
        scrollDown(list);
        Wait.until(() -> list.getAdapter().getItemCount() == 12);
    }
}
