/*
 * Presenter for the withdrawal record details screen. It has no behavior of its own, and its
 * getData does nothing.
 */
package com.alvatix.yinuo.gy.usercenter.presenter;

import com.alvatix.yinuo.gy.usercenter.activity.WithdrawalRecordDetailsActivity;
import com.alvatix.yinuo.misc.base.BasePresenter;

public class WithdrawalRecordDetailsPresenter extends BasePresenter<WithdrawalRecordDetailsActivity> {
    @Override
    public void getData() {

    }
}
