/*
 * Drives MainActivity under Robolectric, signed in to a fresh local server before each test by
 * SignedInTest. One test clicks the bottom tabs and the project sub-tabs, waits for list rows
 * loaded from the server, and sends a new intent to the running screen. Another checks that a
 * signed-out launch leads to login, and the last checks the timing of the double back press.
 */
package com.alvatix.yinuo.gy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alvatix.yinuo.gy.home.activity.InitiateFundraisingActivity;
import com.alvatix.yinuo.gy.login.activity.LoginActivity;
import com.alvatix.yinuo.gy.utils.AccountManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Job 5: the main screen's tabs, the project page's children, check() and back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SignedInTest {

    /**
     * Counts the adapter's items, not child views, so the number follows the loaded data even
     * before any layout pass.
     */
    private static int rows(MainActivity main, int id) {
        RecyclerView list = main.findViewById(id);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void tabsAndChildPagesSwitch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        ViewPager projectPager = main.findViewById(R.id.view_pager);
        // Waiting for the one fundraising row shows that the first page's request has come back.
        Wait.until(() -> rows(main, R.id.fundraising_recycler_view) == 1);

        main.findViewById(R.id.rl_tab_activity).performClick();
        // The activity tab moves the project pager, not the main pager, to its page 1.
        assertEquals(1, projectPager.getCurrentItem());
        Wait.until(() -> rows(main, R.id.activity_recycler_view) == 3);

        main.findViewById(R.id.rl_main_launch).performClick();
        // The launch tab is page 1 of the main pager; tv_ck on it must start
        // InitiateFundraisingActivity, read from the shadow's queue of started activities.
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.tv_ck).performClick();
        assertEquals(InitiateFundraisingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.rl_main_user).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The user page shows the signed-in account's mobile number once its request returns.
        Wait.until(() -> Backend.MOBILE.equals(((TextView) main.findViewById(R.id.tv_username)).getText().toString()));

        // As IntentUtil.startMainActivity(activity, 0, 2) reaches the running (singleTask) screen.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("type", 0).putExtra("child", 2));
        // The extras type 0 and child 2 select main page 0 and project page 2, and make iv_inform
        // visible.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, projectPager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_inform).getVisibility());
    }

    @Test
    public void signedOutLaunchAsksToSignIn() {
        // Clearing the account before setup makes the screen treat the user as signed out, so
        // tv_hd opens LoginActivity.
        AccountManager.setmAccountModel(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_launch).performClick();
        main.findViewById(R.id.tv_hd).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnceWarnsAndTwiceLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        // The first press only shows the back_confirm toast and leaves the screen running.
        assertEquals(main.getString(R.string.back_confirm), Backend.toast());
        assertFalse(main.isFinishing());
        // After two seconds the first press no longer counts.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        // With 2100 ms passed this press starts a new pair, so only the following press finishes
        // the activity.
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}
