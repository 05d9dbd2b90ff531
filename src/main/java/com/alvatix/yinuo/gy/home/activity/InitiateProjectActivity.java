/*
 * Offers three rows for starting a fundraising, an activity or an information post, plus a cancel
 * image. All four use the presenter, wrapped in ClickRepeat, as their click listener, so what each
 * click does is decided outside this class, which keeps no state of its own.
 */
package com.alvatix.yinuo.gy.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.presenter.InitiateProjectPresenter;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.misc.base.BaseActivity;

public class InitiateProjectActivity extends BaseActivity<InitiateProjectActivity, InitiateProjectPresenter> {

    @Override
    protected InitiateProjectPresenter createPresenter() {
        return new InitiateProjectPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiate_project);
    }

    @Override
    protected void init() {
        super.init();
        findViewById(R.id.ll_initiate_fundraising).setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.ll_initiate_activity).setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.ll_initiate_information).setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.img_cancel).setOnClickListener(new ClickRepeat(mPresenter));
    }
}
