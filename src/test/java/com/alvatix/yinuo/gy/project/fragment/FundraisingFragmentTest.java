/*
 * Checks the fundraising list on MainActivity's first tab: the default list, the one-to-one
 * filter, pull to refresh after new projects are saved, the second page, and opening a project's
 * detail. addProjects saves projects through PostRequestUtil.saveProject and waits for every
 * success. pullDown drives the list's SwipeRefreshLayout with raw touch events and then ends its
 * children's animations. Further tests cover a refused list request, a signed-out user, and
 * setData given a null list during a refresh.
 */
package com.alvatix.yinuo.gy.project.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.yinuo.gy.Backend;
import com.alvatix.yinuo.gy.MainActivity;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.SignedInTest;
import com.alvatix.yinuo.gy.Wait;
import com.alvatix.yinuo.gy.project.activity.ProjectDetailActivity;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.PostRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.misc.internet.GYBaseResponse;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 7: the fundraising list, its type filter, pull to refresh, the next page and a project's detail. */
@RunWith(RobolectricTestRunner.class)
public class FundraisingFragmentTest extends SignedInTest {

    /** More running one-to-one projects, saved through the app's own call. */
    public static void addProjects(int count) {
        // Counts success callbacks only; a failed save leaves the count below count, so the wait
        // at the end does not end early.
        AtomicInteger saved = new AtomicInteger();
        for (int i = 0; i < count; i++) {
            Map<String, String> p = new HashMap<>();
            // Reads the signed-in user's token, so callers must be signed in.
            p.put("token", AccountManager.getInstance().getToken());
            // Type 4 puts the projects under the one-to-one filter, and the end time keeps them
            // running.
            p.put("type", "4");
            p.put("title", "新项目" + i);
            p.put("targetAmount", "100");
            p.put("startTime", "2024-01-01 09:00");
            p.put("endTime", "2099-01-01 09:00");
            p.put("image1", "/files/seed-project-1.png");
            p.put("details", "<p>d</p>");
            PostRequestUtil.saveProject(p, new RequestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    saved.incrementAndGet();
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
        Wait.until(() -> saved.get() == count);
    }

    /** A pull down on the list; the spinner's animation is then ended, as drawing frames would. */
    private static void pullDown(ViewGroup layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Every event shares down time t; the finger starts at y 10 and moves in 20-pixel steps to
        // 300, fifteen moves in all.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 300; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
        // onAnimationEnd is protected on View, so it is reached by reflection and called on each
        // child with an animation set, since no frames are drawn to end them.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) {
                end.invoke(layout.getChildAt(i));
            }
        }
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) Backend.row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listFiltersRefreshesPagesAndOpensDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fundraising_recycler_view);
        // The default list holds one project.
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("为留守儿童添置冬衣", title(list, 0));

        main.findViewById(R.id.rl_one_to_one).performClick();
        Wait.until(() -> "资助山区女孩小芳完成初中学业".equals(title(list, 0)));

        // Eleven new one-to-one projects plus project 1 make twelve.
        addProjects(11);
        pullDown((ViewGroup) list.getParent());
        // After the refresh the first page holds ten, newest first, so a new project leads.
        Wait.until(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(title(list, 0).startsWith("新项目"));

        list.scrollBy(0, 100000);
        // The scroll fetches page 2, and project 1, the oldest, lands at index 11.
        Wait.until(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        assertEquals("资助山区女孩小芳完成初中学业", title(list, 11));

        Backend.row(list, 11).performClick();
        // The row passes id as a string and type as an int extra.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals(4, detail.getIntExtra("type", 0));
    }

    @Test
    public void refusedListReachesTheCaller() throws Exception {
        HttpServer refusing = Backend.refusing("系统繁忙");
        try {
            // Unlike the confirm list, this error reaches the callback as a GYBaseResponse that
            // carries the server's message.
            Object heard = Backend.heard(c -> GetRequestUtil.getFundraisingList(new HashMap<>(), c));
            assertEquals("系统繁忙", ((GYBaseResponse) heard).getMsg());
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void signedOutListStopsItsSpinner() {
        // With no signed-in account the spinner must already be stopped once queued main-thread
        // work has run.
        AccountManager.setmAccountModel(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.fundraising_recycler_view).getParent()).isRefreshing());
    }

    @Test
    public void refreshWithoutListEmptiesTheShownRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fundraising_recycler_view);
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        // Lays out the first row, so the list has a child to lose.
        Backend.row(list, 0);
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof FundraisingFragment) {
                ((FundraisingFragment) f).setData(true, 1, null);
            }
        }
        // The list is touched before the next layout pass, as a finger on it would.
        list.scrollBy(0, 100);
        // After the null list is set during a refresh and the list is touched, running the pending
        // work leaves no rows on screen.
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getChildCount());
    }
}
