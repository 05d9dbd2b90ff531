/*
 * Presenter for the join-organization screen that handles its two buttons: one opens the
 * organization info form, and the other opens a confirm dialog given the view and two forms of a
 * number.
 */
package com.alvatix.yinuo.gy.login.presenter;

import android.view.View;

import com.alvatix.library.dialog.DialogUtils;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.login.activity.ApplyOrganizationActivity;
import com.alvatix.yinuo.gy.login.activity.SubmitOrganizationInfoActivity;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.misc.base.BasePresenter;

/**
 * 描述：申请加入机构的页面
 */

public class ApplyOrganizationPresenter extends BasePresenter<ApplyOrganizationActivity> implements View.OnClickListener {


    @Override
    public void getData() {

    }

    /**
     * Does nothing once the view is gone; ids other than the two cases fall through the switch
     * with no action.
     */
    @Override
    public void onClick(View view) {
        if (getView() != null) {
            switch (view.getId()) {
                case R.id.bt_apply_now:
                    IntentUtil.startActivity(getView().getActivity(), SubmitOrganizationInfoActivity.class);
                    break;
                case R.id.ll_call_telephone:
                    DialogUtils.showConfirmDialog(getView(), "400 000 0000", "4000000000");
                    break;
            }
        }
    }
}
