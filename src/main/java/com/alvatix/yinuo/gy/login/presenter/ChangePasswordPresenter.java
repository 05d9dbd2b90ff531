/*
 * Presenter for setting a new password: it checks the two entered passwords in a fixed order and
 * sends a reset request with the mobile held by the view. On success it shows a toast, posts
 * "returnLogin" on EventBus so subscribed screens such as SubmitOrganizationInfoActivity finish,
 * and finishes its own view.
 */
package com.alvatix.yinuo.gy.login.presenter;

import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.login.activity.ChangePasswordActivity;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.bean.MessageEvent;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.misc.internet.GYBaseResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：重置密码
 */

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordActivity> implements View.OnClickListener, RequestCallBack {

    @Override
    public void getData() {

    }

    @Override
    public void onClick(View v) {
        if (getView() == null) return;
        switch (v.getId()) {
            case R.id.bt_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast. The password
     * needs more than 8 characters, so "abcd1234" (8) is rejected and nine or more pass. It must
     * also pass verificationPassword and match the repeated entry. If the mobile is empty, nothing
     * is sent and no message is shown.
     */
    private void submit() {
        if (StringUtils.isEmpty(getView().getEtNewPassword())) {
            Toaster.toast("新密码不能为空");
            return;
        }
        if (getView().getEtNewPassword().length() <= 8) {
            Toaster.toast("新密码长度必须大于8");
            return;
        }
        if (!StringUtils.verificationPassword(getView().getEtNewPassword())) {
            Toaster.toast("新密码必须为字母与数字组合");
            return;
        }
        if (StringUtils.isEmpty(getView().getEtNewPasswordAgain())) {
            Toaster.toast("再次输入新密码不能为空");
            return;
        }
        if (!getView().getEtNewPassword().equals(getView().getEtNewPasswordAgain())) {
            Toaster.toast("两次密码不一致");
            return;
        }
        if (!StringUtils.isEmpty(getView().getmMobile())) {
            // The repeated password is sent; by this point it equals the first entry.
            GetRequestUtil.resetPassword(getView().getmMobile(), getView().getEtNewPasswordAgain(), this);
        }
    }

    /**
     * Casts the result to GYBaseResponse. A failure shows the server message, or a generic failure
     * toast when that message is empty.
     */
    @Override
    public void onSuccess(Object obj) {
        if (getView() == null) return;
        GYBaseResponse response = (GYBaseResponse) obj;
        if (response.isSuccess()) {
            Toaster.toast("密码修改成功");
            EventBus.getDefault().post(new MessageEvent("returnLogin"));
            getView().finish();
        } else {
            if (StringUtils.isEmpty(response.getMsg())) {
                Toaster.toast("请求失败");
            } else {
                Toaster.toast(response.getMsg());
            }
        }
    }

    /**
     * The error text is ignored; a fixed failure toast is shown instead.
     */
    @Override
    public void onError(String msg) {
        Toaster.toast("请求失败");
    }
}
