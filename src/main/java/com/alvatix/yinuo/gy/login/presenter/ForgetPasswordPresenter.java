/*
 * Presenter for the forgotten-password flow: it loads an image captcha, asks for an SMS code with
 * type "2", and after the code is sent starts a 60-second countdown on the send button. The next
 * step checks the mobile and SMS code, then opens ChangePasswordActivity with the mobile in a
 * bundle. The captcha and SMS requests share this presenter's onSuccess and are told apart by the
 * type of the result, while the mobile check uses its own anonymous callback.
 */
package com.alvatix.yinuo.gy.login.presenter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.login.activity.ChangePasswordActivity;
import com.alvatix.yinuo.gy.login.activity.ForgetPasswordActivity;
import com.alvatix.yinuo.gy.model.GraphicVerifyModel;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.PostRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.gy.utils.ValidatorUtil;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.misc.internet.GYBaseResponse;

/**
 * 描述：忘记密码
 */

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordActivity> implements View.OnClickListener, RequestCallBack {
    /**
     * 60,000 ms with ticks every 1,000 ms; one timer per presenter, so starting it again restarts
     * the count from the beginning.
     */
    private CountDownTime mTime = new CountDownTime(60 * 1000, 1000);

    @Override
    public void getData() {

    }

    @Override
    public void onError(String msg) {
        Toaster.toast("请求失败");
    }

    /**
     * A GraphicVerifyModel is a new captcha for the view. A GYBaseResponse is the SMS reply: on
     * success it starts the countdown, and on failure it shows the message and loads a fresh
     * captcha.
     */
    @Override
    public void onSuccess(Object obj) {
        if (getView() == null) return;
        if (obj instanceof GraphicVerifyModel) {
            getView().refreshGraphicalCode((GraphicVerifyModel) obj);
        } else if (obj instanceof GYBaseResponse) {
            GYBaseResponse response = (GYBaseResponse) obj;
            if (response.isSuccess()) {
                Toaster.toast("发送短信验证码成功");
                mTime.start();
            } else {
                Toaster.toast(response.getMsg());
                refreshCaptcha();
            }
        }

    }

    /**
     * Clears the typed captcha and requests a new one with this presenter as callback, so the
     * image arrives in onSuccess. It calls getView() without a null check, so the view must still
     * be present.
     */
    public void refreshCaptcha() {
        getView().getMetGraphicalCode().setText("");
        PostRequestUtil.getCaptcha(this);
    }

    @Override
    public void onClick(View v) {
        if (getView() == null) return;
        switch (v.getId()) {
            case R.id.iv_graphical_code:
                PostRequestUtil.getCaptcha(this);
                break;
            case R.id.tv_send_sms:
                sendSms();
                break;
            case R.id.bt_next:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendSms() {
        // Checks that the mobile is present and valid and that the captcha is filled in, stopping
        // with a toast at the first failure. The view's uuid is sent together with the captcha
        // text.
        if (StringUtils.isEmpty(getView().getMobile())) {
            Toaster.toast("请输入手机号");
            return;
        }
        if (!ValidatorUtil.isMobile(getView().getMobile())) {
            Toaster.toast("请输入正确的手机号");
            return;
        }
        if (StringUtils.isEmpty(getView().getGraphicalCode())) {
            Toaster.toast("图形验证码不能为空");
            return;
        }
        //找回密码 type=2
        PostRequestUtil.getSMS(getView().getMobile(), getView().getUuid(), getView().getGraphicalCode(), "2", this);
    }

    /**
     * 下一步
     */
    private void next() {
        // Repeats the mobile and captcha checks and also needs the SMS code, although only the
        // mobile and code go into the request.
        if (StringUtils.isEmpty(getView().getMobile())) {
            Toaster.toast("手机号不能为空");
            return;
        }
        if (!ValidatorUtil.isMobile(getView().getMobile())) {
            Toaster.toast("请输入正确的手机号");
            return;
        }
        if (StringUtils.isEmpty(getView().getGraphicalCode())) {
            Toaster.toast("图形验证码不能为空");
            return;
        }
        if (StringUtils.isEmpty(getView().getVerilyCode())) {
            Toaster.toast("验证码不能为空");
            return;
        }
        // A separate callback keeps this reply out of the shared onSuccess, which would otherwise
        // treat it as an SMS-send result.
        PostRequestUtil.checkMobile(getView().getMobile(), getView().getVerilyCode(), new RequestCallBack() {

            @Override
            public void onSuccess(Object obj) {
                if (getView() == null) return;
                GYBaseResponse response = (GYBaseResponse) obj;
                if (response.isSuccess()) {
                    Bundle bundle = new Bundle();
                    // The mobile is passed under the key "mobile" to the next screen.
                    bundle.putString("mobile", getView().getMobile());
                    IntentUtil.startActivity(getView().getActivity(), ChangePasswordActivity.class, bundle);
                } else {
                    if (StringUtils.isEmpty(response.getMsg())) {
                        Toaster.toast("请求失败");
                    } else {
                        Toaster.toast(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                Toaster.toast("请求失败");
            }
        });
    }

    /**
     * 倒计时
     */
    class CountDownTime extends CountDownTimer {

        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Inner class, so it can reach getView() and mTime. Each tick disables the send label,
         * greys it and shows the whole seconds left; 45,500 ms becomes 45,500 / 1000 = 45, giving
         * "45S重新发送".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Skips the UI update once the view is gone.
            if (getView() == null || mTime == null)
                return;
            getView().getmSendSmsTv().setClickable(false);//设置不可点击
            getView().getmSendSmsTv().setTextColor(getView().getActivity().getResources().getColor(R.color.color_999));
            getView().getmSendSmsTv().setText(millisUntilFinished / 1000 + "S重新发送");
        }

        @Override
        public void onFinish() {
            if (getView() == null || mTime == null)
                return;
            getView().getmSendSmsTv().setClickable(true);//设置可点击
            getView().getmSendSmsTv().setTextColor(getView().getActivity().getResources().getColor(R.color.color_theme));
            getView().getmSendSmsTv().setText("获取验证码");
        }
    }
}
