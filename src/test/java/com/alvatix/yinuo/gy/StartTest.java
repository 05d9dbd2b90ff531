/*
 * Checks where SplashActivity leads: to the guide when the first_start_app preference is true, to
 * login when it is false, and nowhere when the splash is destroyed before its delay runs. The
 * guide test then opens GuideActivity from the splash's intent, checks its three pages, and taps
 * each page's image, expecting login and the guide finishing.
 */
package com.alvatix.yinuo.gy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;

import com.alvatix.yinuo.gy.login.activity.LoginActivity;
import com.alvatix.yinuo.gy.utils.SPUtil;
import com.alvatix.yinuo.gy.utils.UserUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: the splash, then the guide on a first start and login on later ones. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Also checks that the presenter holds the activity as its view while it lives and drops it on
     * destroy; 800 ms of looper time lets the splash act and finish.
     */
    private Intent splashLeadsTo() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(splash.get(), splash.get().getPresenter().getView());
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertTrue(splash.get().isFinishing());
        splash.destroy();
        assertEquals(null, splash.get().getPresenter().getView());
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsGuideWhoseLastPageOpensLogin() {
        // Setting the preference directly makes the outcome independent of what earlier tests left
        // stored.
        SPUtil.setBoolean(RuntimeEnvironment.getApplication(), "first_start_app", true);
        Intent next = splashLeadsTo();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // Opening the guide clears the first-start flag, so the next start goes straight to login.
        assertFalse(UserUtils.isFirstStart(guide));
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        SystemClock.sleep(1000);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the last page's image leads on.
            pager.getChildAt(i).findViewById(R.id.iv_guide).performClick();
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartOpensLogin() {
        SPUtil.setBoolean(RuntimeEnvironment.getApplication(), "first_start_app", false);
        assertEquals(LoginActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
    }

    @Test
    public void splashLeftWithinTheDelayOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Going through pause, stop and destroy before the 800 ms pass shows the delayed start is
        // dropped once the screen has gone.
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
