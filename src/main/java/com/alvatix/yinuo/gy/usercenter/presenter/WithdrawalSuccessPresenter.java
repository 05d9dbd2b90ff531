/*
 * Handles the back button on the withdrawal success screen by closing that screen. Taps on any
 * other view id are ignored, as is any tap after the view is detached.
 */
package com.alvatix.yinuo.gy.usercenter.presenter;

import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.usercenter.activity.WithdrawalSuccessActivity;
import com.alvatix.yinuo.misc.base.BasePresenter;

public class WithdrawalSuccessPresenter extends BasePresenter<WithdrawalSuccessActivity> implements View.OnClickListener{
    @Override
    public void getData() {

    }

    @Override
    public void onClick(View v) {
        if (getView() != null) {
            switch (v.getId()) {
                case R.id.btn_back:
                    getView().finish();
                    break;
            }
        }
    }
}
