/*
 * Routes taps on the help center screen. One row opens the shared web view screen for the privacy
 * policy, and the phone icon shows a confirm dialog built from two fixed strings.
 */
package com.alvatix.yinuo.gy.usercenter.presenter;

import android.os.Bundle;
import android.view.View;

import com.alvatix.library.dialog.DialogUtils;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.WebViewActivity;
import com.alvatix.yinuo.gy.usercenter.activity.HelpCenterActivity;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.misc.base.BasePresenter;

public class HelpCenterPresenter extends BasePresenter<HelpCenterActivity> implements View.OnClickListener {


    @Override
    public void getData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_yszc:
                Bundle bundle = new Bundle();
                // The title goes into the bundle as a string resource id rather than text,
                // together with a type value of 2.
                bundle.putInt("title", R.string.privacy_policy);
                bundle.putInt("type", 2);
                IntentUtil.startActivity(getView(), WebViewActivity.class, bundle);
                break;
            case R.id.iv_phone:
                DialogUtils.showConfirmDialog(getView(), "400 000 0000", "4000000000");
                break;
        }
    }
}
