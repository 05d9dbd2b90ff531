/*
 * Help center screen with two click targets, a phone image and an ll_yszc row. Each target has its
 * own ClickRepeat instance, and both route clicks to the presenter; the screen keeps no other
 * state.
 */
package com.alvatix.yinuo.gy.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.usercenter.presenter.HelpCenterPresenter;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.view.CircleImage;

/**
 * 帮助中心页面
 */
public class HelpCenterActivity extends BaseActivity<HelpCenterActivity, HelpCenterPresenter> {

    private CircleImage mPhoneIv;
    private LinearLayout mYszcLl;

    @Override
    protected HelpCenterPresenter createPresenter() {
        return new HelpCenterPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
    }

    @Override
    protected void init() {
        mPhoneIv = findViewById(R.id.iv_phone);
        // Both listeners wrap the same presenter, so one handler receives clicks from both views.
        mPhoneIv.setOnClickListener(new ClickRepeat(mPresenter));
        mYszcLl = findViewById(R.id.ll_yszc);
        mYszcLl.setOnClickListener(new ClickRepeat(mPresenter));
    }
}
