/*
 * Checks the bank card form on the bind screen and, once every field passes, submits it for the
 * signed-in account. On a successful response it shows a confirmation toast and closes the screen.
 * onClick reads the fields from the view and checks them in a fixed order, stopping at the first
 * failure with a matching toast, so one tap shows at most one message. The update request reports
 * back to onSuccess on this same object.
 */
package com.alvatix.yinuo.gy.usercenter.presenter;

import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.usercenter.activity.BindBankCardActivity;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.misc.internet.GYBaseResponse;

public class BindBankCardPresenter extends BasePresenter<BindBankCardActivity> implements View.OnClickListener, RequestCallBack {

    @Override
    public void getData() {


    }

    @Override
    public void onSuccess(Object data) {
        if (data != null && getView() != null) {
            GYBaseResponse response = (GYBaseResponse) data;
            if (response.isSuccess()) {
                ToastUtil.showToast(getView().getString(R.string.bank_card_information_modify_successful));
                // Success is the only path that closes the screen; on a failure the form stays
                // open so the user can correct it.
                getView().finish();
            } else {
                if (StringUtils.isEmpty(response.getMsg())) {
                    ToastUtil.showToast(getView().getString(R.string.request_failed));
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onClick(View v) {
        if (getView() != null) {
            switch (v.getId()) {
                case R.id.btn_bind_bank_card:
                    // The card number must be non-empty and 16 to 19 characters long, both ends
                    // included. For example, 15 fails, 16 and 19 pass, and 20 fails. Length is the
                    // only format rule applied to it here.
                    if (StringUtils.isEmpty(getView().getBankCard())) {
                        ToastUtil.showToast(getView().getString(R.string.please_enter_savings_card_number));
                    } else if (getView().getBankCard().length() < 16 || getView().getBankCard().length() > 19) {
                        ToastUtil.showToast(getView().getString(R.string.please_enter_correct_savings_card_number));
                    } else if (StringUtils.isEmpty(getView().getOpenBank())) {
                        ToastUtil.showToast(getView().getString(R.string.please_enter_name_deposit_card_bank));
                    } else if (StringUtils.isEmpty(getView().getIdCard())) {
                        ToastUtil.showToast(getView().getString(R.string.please_enter_id_card_number));
                    } else if (!StringUtils.isIdNumber(getView().getIdCard())) {
                        ToastUtil.showToast(getView().getString(R.string.please_enter_correct_id_card_number));
                    } else {
                        // This runs only after all five checks pass. The same getView values that
                        // were validated are sent along with the current token.
                        GetRequestUtil.updateBankInfo(AccountManager.getInstance().getToken(), getView().getBankCard(), getView().getOpenBank(), getView().getIdCard(), BindBankCardPresenter.this);
                    }
                    break;
            }
        }
    }
}
