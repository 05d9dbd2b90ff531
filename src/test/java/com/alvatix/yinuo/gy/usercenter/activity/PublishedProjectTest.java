/*
 * Tests the published-projects screen, a ViewPager with one fragment per project state under a tab
 * strip. page and list reach a tab's fragment and its RecyclerView through the pager adapter.
 * Adapter counts are compared with the backend's records, and child counts with the rows actually
 * laid out. The tests filter to tab 4 and open its project, and feed each kind of fragment an
 * empty refresh and expect its rows to vanish. They also sign out and check that the all tab's
 * spinner stops.
 */
package com.alvatix.yinuo.gy.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.SignedInTest;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.project.activity.ProjectDetailActivity;
import com.alvatix.yinuo.gy.usercenter.fragment.PublishedProjectFragment;
import com.alvatix.yinuo.gy.usercenter.fragment.PublishedProjectFragmentAll;
import com.alvatix.yinuo.gy.utils.AccountManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 20: the published projects by state, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class PublishedProjectTest extends SignedInTest {

    private static Fragment page(PublishedProjectActivity published, int tab) {
        ViewPager pager = published.findViewById(R.id.vp_viewpager);
        // Relies on getItem returning the fragment the pager attached; a fresh instance would have
        // no view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    private static RecyclerView list(PublishedProjectActivity published, int tab) {
        return page(published, tab).getView().findViewById(R.id.published_project_recycler_view);
    }

    @Test
    public void tabsListTheProjectsByStateAndATapOpensOne() {
        PublishedProjectActivity published = Robolectric.buildActivity(PublishedProjectActivity.class).setup().get();
        RecyclerView all = list(published, 0);
        Wait.until(() -> all.getAdapter().getItemCount() == 4);

        // The tab layout's first child holds one view per tab, so child 4 matches pager page 4.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) published.findViewById(R.id.my_interesting_tab_ly)).getChildAt(0);
        tabs.getChildAt(4).performClick();
        RecyclerView list = list(published, 4);
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("乡村图书角建设", ((TextView) Backend.row(list, 0).findViewById(R.id.tv_title)).getText().toString());

        Backend.row(list, 0).performClick();
        Intent next = shadowOf(published).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.tv_project_title);
        // The detail screen fetches the project itself, so its title appears only after that call.
        Wait.until(() -> title.getText().toString().equals("乡村图书角建设"));
    }

    @Test
    public void aRefreshWithNoDataEmptiesTheShownRows() {
        PublishedProjectActivity published = Robolectric.buildActivity(PublishedProjectActivity.class).setup().get();
        RecyclerView all = list(published, 0);
        Wait.until(() -> all.getAdapter().getItemCount() == 4);
        // Laying out the new rows needs the main looper to run, so 100 ms are idled before
        // getChildCount is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(all.getChildCount() > 0);
        ((PublishedProjectFragmentAll) page(published, 0)).reFreshData(true, 1, null);
        // The refresh fed in above carries null data, as if the server returned nothing. After the
        // looper runs, the rows already shown must be gone.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, all.getChildCount());

        ((ViewGroup) ((ViewGroup) published.findViewById(R.id.my_interesting_tab_ly)).getChildAt(0)).getChildAt(4).performClick();
        RecyclerView ended = list(published, 4);
        Wait.until(() -> ended.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, ended.getChildCount());
        ((PublishedProjectFragment) page(published, 4)).reFreshData(true, 1, null);
        // The state tabs use PublishedProjectFragment rather than the all tab's class, so the same
        // empty refresh is checked there too.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, ended.getChildCount());
    }

    @Test
    public void signedOutTheAllTabsSpinnerStops() {
        // With no account, the all tab's load has nothing to send, and once the looper is idle its
        // spinner must be off.
        AccountManager.setmAccountModel(null);
        PublishedProjectActivity published = Robolectric.buildActivity(PublishedProjectActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(((SwipeRefreshLayout) page(published, 0).getView().findViewById(R.id.refresh_layout)).isRefreshing());
    }
}
