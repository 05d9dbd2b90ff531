/*
 * Loads the signed-in account's bank card details into the bank card screen and opens the bind
 * screen when the modify control is tapped. The screen calls selectBankInfo, and the request
 * reports back to onSuccess or onError on this same object. A successful payload is cast to
 * BankCardModel and pushed into the view, while a failed one becomes a toast.
 */
package com.alvatix.yinuo.gy.usercenter.presenter;

import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.BankCardModel;
import com.alvatix.yinuo.gy.usercenter.activity.BankCardActivity;
import com.alvatix.yinuo.gy.usercenter.activity.BindBankCardActivity;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.misc.internet.GYBaseResponse;

public class BankCardPresenter extends BasePresenter<BankCardActivity> implements View.OnClickListener, RequestCallBack {

    @Override
    public void getData() {

    }

    public void selectBankInfo() {
        // This presenter is passed as the callback, so the result arrives in onSuccess. The token
        // is read from the shared account singleton at the moment of the call.
        GetRequestUtil.selectBankInfo(AccountManager.getInstance().getToken(), BankCardPresenter.this);
    }

    @Override
    public void onSuccess(Object data) {
        // The view may be gone by the time the response returns, so both checks are needed; a null
        // data does nothing at all.
        if (data != null && getView() != null) {
            GYBaseResponse response = (GYBaseResponse) data;
            if (response.isSuccess()) {
                getView().reFreshData((BankCardModel) response.getData());
            } else {
                // An empty server message falls back to the generic request-failed string, so the
                // toast is not blank.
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
                case R.id.tv_modify_card_information:
                    IntentUtil.startActivity(getView().getActivity(), BindBankCardActivity.class);
                    break;
            }
        }
    }
}
