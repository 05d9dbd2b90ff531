/*
 * After a short delay, leaves the splash screen for the guide on first start or for login
 * otherwise, then finishes the splash.
 */
package com.alvatix.yinuo.gy.main;

import android.os.Handler;

import com.alvatix.yinuo.gy.GuideActivity;
import com.alvatix.yinuo.gy.SplashActivity;
import com.alvatix.yinuo.gy.login.activity.LoginActivity;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.UserUtils;
import com.alvatix.yinuo.misc.base.BasePresenter;

public class SplashPresenter extends BasePresenter<SplashActivity> {

    /**
     * 延迟后跳转到引导页或登录页
     */
    public void startActivity() {
        // Nothing is scheduled when the splash has already detached.
        if (getView() != null) {
            // Waits 800 ms on the current thread's looper before choosing the next screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The splash may be gone by now; then nothing opens.
                    if (getView() == null) return;
                    if (UserUtils.isFirstStart(getView())) {
                        IntentUtil.startActivity(getView().getActivity(), GuideActivity.class);
                    } else {
                        IntentUtil.startActivity(getView().getActivity(), LoginActivity.class);
                    }
                    // Finishing removes the splash from the back stack, so Back does not return to
                    // it.
                    getView().finish();
                }
            }, 800);
        }
    }

    @Override
    public void getData() {

    }
}
