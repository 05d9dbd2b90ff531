/*
 * Confirms that a submission has finished, picking its title and message from the "type" intent
 * extra. It also offers a return-to-login button whose click goes to the presenter through
 * ClickRepeat. Both the title-bar back action and the system back key finish this screen and post
 * "returnLogin" on the default EventBus. ApplyOrganizationActivity and ForgetPasswordActivity
 * listen for that message to close themselves. This screen does not subscribe to it.
 */
package com.alvatix.yinuo.gy.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.login.presenter.SubmitCompletePresenter;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class SubmitCompleteActivity extends BaseActivity<SubmitCompleteActivity, SubmitCompletePresenter> {


    private int mType;
    private TextView mContentTv;

    @Override
    protected SubmitCompletePresenter createPresenter() {
        return new SubmitCompletePresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_complete);

    }

    @Override
    protected void init() {
        super.init();
        // The default 0 matches no case in initEvents, so the title and content keep whatever they
        // had before.
        mType = getIntent().getIntExtra("type", 0);
        mContentTv = findViewById(R.id.tv_content);
        // Wired here rather than in initEvents, so it relies on mPresenter already being set when
        // init runs.
        findViewById(R.id.bt_return_login).setOnClickListener(new ClickRepeat(mPresenter));
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish() only schedules the close, so this post still runs and reaches the other
                // screens' subscribers.
                EventBus.getDefault().post(new MessageEvent("returnLogin"));
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // 1: organization submitted, 2: project submitted, 3: cash withdrawal
        switch (mType) {
            case 1:
                setTitleText("提交完成");
                mContentTv.setText(getResources().getString(R.string.submit_org_success));
                break;
            case 2:
                setTitleText("提交完成");
                mContentTv.setText(getResources().getString(R.string.submit_project_success));
                break;
            case 3:
                setTitleText("提现");
                mContentTv.setText(getResources().getString(R.string.submit_cash_withdrawal));
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Matches the title-bar back action, so leaving by either route closes the earlier
        // login-flow screens too.
        EventBus.getDefault().post(new MessageEvent("returnLogin"));
    }
}
