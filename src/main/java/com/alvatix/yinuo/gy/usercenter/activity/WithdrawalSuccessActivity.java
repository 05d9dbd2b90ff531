/*
 * Confirms that a withdrawal succeeded and offers a single back button, whose clicks go to the
 * presenter through ClickRepeat; the screen holds no data.
 */
package com.alvatix.yinuo.gy.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.usercenter.presenter.WithdrawalSuccessPresenter;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.misc.base.BaseActivity;

/**
 * 提现成功页面
 */
public class WithdrawalSuccessActivity extends BaseActivity<WithdrawalSuccessActivity, WithdrawalSuccessPresenter> {

    private Button mBackBtn;

    @Override
    protected WithdrawalSuccessPresenter createPresenter() {
        return new WithdrawalSuccessPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_success);
    }

    @Override
    protected void init() {
        mBackBtn = findViewById(R.id.btn_back);
        // The activity does not finish itself here; whatever the button does is left to the
        // presenter.
        mBackBtn.setOnClickListener(new ClickRepeat(mPresenter));
    }
}
