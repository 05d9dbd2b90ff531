/*
 * Handles the login screen's taps and the login request's result. A login tap checks the mobile
 * and password, disables the button, shows a loading dialog and sends the request with this
 * presenter as its callback. onSuccess and onError close that dialog. On success they store the
 * account, remember the mobile, broadcast a refresh event and open the main screen; otherwise they
 * re-enable the button. The other two taps only open the forget-password and apply-organization
 * screens.
 */
package com.alvatix.yinuo.gy.login.presenter;

import android.view.View;

import com.alvatix.yinuo.gy.MainActivity;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.login.activity.ApplyOrganizationActivity;
import com.alvatix.yinuo.gy.login.activity.ForgetPasswordActivity;
import com.alvatix.yinuo.gy.login.activity.LoginActivity;
import com.alvatix.yinuo.gy.model.RefreshMessageEvent;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.AccountModel;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.gy.utils.SPUtil;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.gy.utils.ValidatorUtil;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.mingle.widget.ShapeLoadingDialog;
import com.misc.internet.GYBaseResponse;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends BasePresenter<LoginActivity> implements View.OnClickListener, RequestCallBack {


    /**
     * A new dialog is created on each login attempt, and this field keeps only the latest one so
     * that dismissDialog can close it.
     */
    private ShapeLoadingDialog mLoadingDialog;

    @Override
    public void getData() {

    }

    @Override
    public void onClick(View v) {
        if (getView() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_login:
                if (StringUtils.isEmpty(getView().getMobile())) {
                    Toaster.toast("请输入手机号！");
                    return;
                }
                // Trimming is used only for this format check; the untrimmed mobile is what gets
                // sent and what is saved on success.
                if (!ValidatorUtil.isMobile(getView().getMobile().trim())) {
                    Toaster.toast("请输入正确的手机号！");
                    return;
                }

                if (StringUtils.isEmpty(getView().getPassword())) {
                    Toaster.toast("请输入密码！");
                    return;
                }
                // The button is disabled before the request so a second tap cannot start another
                // login. It is enabled again only on failure, by onError or by a null or
                // unsuccessful response.
                getView().setButtonClick(false);
                mLoadingDialog = new ShapeLoadingDialog(getView());
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.setLoadingText("登录中...");
                mLoadingDialog.show();
                // The two-argument-plus-callback call returns at once; the outcome arrives later
                // through onSuccess or onError below.
                GetRequestUtil.login(getView().getMobile(), getView().getPassword(), LoginPresenter.this);
                break;
            case R.id.tv_forget_password:
                IntentUtil.startActivity(getView().getActivity(), ForgetPasswordActivity.class);
                break;
            case R.id.tv_apply_organization:
                IntentUtil.startActivity(getView().getActivity(), ApplyOrganizationActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(Object object) {
        // A screen already left is not touched. Otherwise the dialog is dismissed first so it also
        // closes when the response object is null.
        if (getView() == null) return;
        dismissDialog();
        if (object != null) {
            GYBaseResponse mLoginResponse = (GYBaseResponse) object;
            if (mLoginResponse.isSuccess()) {
                Toaster.toast("登录成功");
                // The response payload is cast straight to AccountModel, so a login response
                // carrying any other data type would throw ClassCastException here.
                AccountManager.getInstance().setmAccountModel((AccountModel) mLoginResponse.getData());
                // Saves the mobile under "user_name_history", with the activity as the context.
                SPUtil.setString(getView(), "user_name_history", getView().getMobile());
                // The "login" event is posted before the screen closes, so subscribers can refresh
                // as soon as the account is set.
                EventBus.getDefault().post(new RefreshMessageEvent("login"));
                //登录成功
                getView().finish();
                IntentUtil.startActivity(getView().getActivity(), MainActivity.class);
            } else {
                if (StringUtils.isEmpty(mLoginResponse.getMsg())) {
                    Toaster.toast("登录失败");
                } else {
                    Toaster.toast(mLoginResponse.getMsg());
                }
                getView().setButtonClick(true);
            }
        } else {
            // A null response re-enables the button without any toast.
            getView().setButtonClick(true);
        }


    }

    @Override
    public void onError(String msg) {
        if (getView() == null) return;
        // The error text passed in is ignored, and a fixed failure message is shown instead.
        Toaster.toast("登录失败");
        getView().setButtonClick(true);
        dismissDialog();

    }

    private void dismissDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
