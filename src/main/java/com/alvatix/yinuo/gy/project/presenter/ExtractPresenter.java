/*
 * Runs the withdrawal screen. btn_next first looks up the bank binding with selectBankInfo(true):
 * if a card is on record, confirmWithdrawal submits the withdrawal, otherwise BindBankCardActivity
 * opens. tv_modify opens the binding screen directly. The withdrawal reply comes to this class's
 * own onSuccess and onError, while bank lookups use anonymous callbacks, so the two kinds of reply
 * never share a handler. The no-argument selectBankInfo and selectBankInfo(false) only refresh the
 * displayed card.
 */
package com.alvatix.yinuo.gy.project.presenter;

import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.BankCardModel;
import com.alvatix.yinuo.gy.project.activity.ExtractActivity;
import com.alvatix.yinuo.gy.usercenter.activity.BindBankCardActivity;
import com.alvatix.yinuo.gy.usercenter.activity.WithdrawalSuccessActivity;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.misc.internet.GYBaseResponse;

public class ExtractPresenter extends BasePresenter<ExtractActivity> implements View.OnClickListener, RequestCallBack {

    @Override
    public void getData() {

    }


    private void confirmWithdrawal() {
        // If the money, bank card or cid from the view is empty, the method returns silently with
        // no toast and no request.
        if (StringUtils.isEmpty(getView().getMoney()) || StringUtils.isEmpty(getView().getBankCard()) || StringUtils.isEmpty(getView().getCid())) {
            return;
        }
        // Sends the token, money, id code and cid; the reply comes back to this presenter's
        // onSuccess or onError.
        GetRequestUtil.upwithdrawals(AccountManager.getInstance().getToken(), getView().getMoney(), getView().getIdCode(), getView().getCid(), this);
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null) {
            // The reply is cast to GYBaseResponse without a type check. Success opens
            // WithdrawalSuccessActivity; failure shows the server message, or the request_failed
            // string when that message is empty.
            GYBaseResponse response = (GYBaseResponse) object;
            if (response.isSuccess()) {

                IntentUtil.startActivity(getView().getActivity(), WithdrawalSuccessActivity.class);
            } else {
                if (StringUtils.isEmpty(response.getMsg())) {
                    ToastUtil.showToast(getView().getString(R.string.request_failed));
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }
        }
    }

    /**
     * 查询绑定
     */
    public void selectBankInfo() {
        // On success the payload is cast to BankCardModel and handed to reFreshData, even when it
        // is null. Network errors are ignored, and the view is not null-checked before use.
        GetRequestUtil.selectBankInfo(AccountManager.getInstance().getToken(), new RequestCallBack() {

            @Override
            public void onSuccess(Object object) {

                if (object != null) {

                    GYBaseResponse response = (GYBaseResponse) object;
                    if (response.isSuccess()) {
                        getView().reFreshData((BankCardModel) response.getData());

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
            public void onError(String msg) {
            }

        });
    }

    public void selectBankInfo(final boolean isNext) {
        if (getView() != null) {
            GetRequestUtil.selectBankInfo(AccountManager.getInstance().getToken(), new RequestCallBack() {

                @Override
                public void onSuccess(Object object) {

                    if (object != null) {

                        GYBaseResponse response = (GYBaseResponse) object;
                        if (response.isSuccess()) {
                            // A card counts as bound only when data is present and its getBankCard
                            // value is non-empty.
                            if (response.getData() != null && !StringUtils.isEmpty(((BankCardModel) response.getData()).getBankCard())) {
                                // When bound, the btn_next path submits the withdrawal and any
                                // other path refreshes the displayed card.
                                if (isNext) {
                                    confirmWithdrawal();
                                } else {
                                    getView().reFreshData((BankCardModel) response.getData());
                                }
                            } else {
                                // An unbound card sends the btn_next path to binding; any other
                                // path does nothing.
                                if (isNext) {
                                    IntentUtil.startActivity(getView().getActivity(), BindBankCardActivity.class);
                                }
                            }
                        } else {
                            // A server-side failure is treated like having no card, but only on
                            // the btn_next path.
                            if (isNext) {
                                IntentUtil.startActivity(getView().getActivity(), BindBankCardActivity.class);
                            }
                        }

                    }
                }

                @Override
                public void onError(String msg) {
                    // Lookup network errors are reported only on the btn_next path, so a quiet
                    // refresh fails silently.
                    if (isNext && getView() != null) {
                        ToastUtil.showToast(getView().getString(R.string.request_failed));
                    }
                }

            });
        }
    }

    @Override
    public void onError(String msg) {
        // Covers network failure of the withdrawal request itself.
        if (getView() != null) {
            ToastUtil.showToast(getView().getString(R.string.request_failed));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                selectBankInfo(true);
                break;
            case R.id.tv_modify:
                IntentUtil.startActivity(getView().getActivity(), BindBankCardActivity.class);
                break;

        }

    }
}
