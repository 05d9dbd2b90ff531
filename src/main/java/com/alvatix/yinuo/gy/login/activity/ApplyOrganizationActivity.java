/*
 * Shows the apply-for-organization screen and hands clicks on the apply button and the telephone
 * row to the presenter through ClickRepeat. It also closes itself when a "returnLogin" message
 * arrives on the default EventBus. It subscribes in init and unsubscribes in onDestroy, so it only
 * reacts while the screen exists. SubmitCompleteActivity posts that message when its own screen is
 * left.
 */
package com.alvatix.yinuo.gy.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.login.presenter.ApplyOrganizationPresenter;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyOrganizationActivity extends BaseActivity<ApplyOrganizationActivity, ApplyOrganizationPresenter> {

    private Button mApplyButton;

    @Override
    protected ApplyOrganizationPresenter createPresenter() {
        return new ApplyOrganizationPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_organization);
    }

    @Override
    protected void init() {
        super.init();
        mApplyButton = findViewById(R.id.bt_apply_now);
        // Registering here rather than in onCreate means Event only starts receiving once init has
        // run.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Needs init to have run first, since mApplyButton stays null until then.
        mApplyButton.setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.ll_call_telephone).setOnClickListener(new ClickRepeat(mPresenter));
    }

    /**
     * MAIN delivers the event on the UI thread, so finish() can be called directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("returnLogin")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
