/*
 * Launch screen that shows activity_splash and, when the base class calls init, hands navigation
 * to SplashPresenter.startActivity. The presenter, not this class, decides which screen opens
 * next. The back key is consumed by returning true, so it neither finishes this activity nor is
 * passed on.
 */
package com.alvatix.yinuo.gy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.alvatix.yinuo.gy.main.SplashPresenter;
import com.alvatix.yinuo.misc.base.BaseActivity;

public class SplashActivity extends BaseActivity<SplashActivity, SplashPresenter> {


    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void init() {
        if (mPresenter != null) {
            mPresenter.startActivity();
        }
    }

    /**
     * 不让返回
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
