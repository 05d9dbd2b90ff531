/*
 * Fetches the signed-in account's withdrawal records for the record screen and opens the detail
 * screen for a tapped record. withdrawalsList sends one request for page 1 with page size 10. The
 * response comes back to onSuccess on this object, and its payload is cast to a list of
 * WithdrawalsListModel.
 */
package com.alvatix.yinuo.gy.usercenter.presenter;

import android.os.Bundle;
import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.WithdrawalsListModel;
import com.alvatix.yinuo.gy.usercenter.activity.WithdrawalRecordActivity;
import com.alvatix.yinuo.gy.usercenter.activity.WithdrawalRecordDetailsActivity;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.OnItemClickListener;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.misc.internet.GYBaseResponse;

import java.util.List;

public class WithdrawalRecordPresenter extends BasePresenter<WithdrawalRecordActivity> implements RequestCallBack, OnItemClickListener<WithdrawalsListModel> {

    public void withdrawalsList() {
        // The page size is fixed at "10" and the page at "1". There is no page parameter, so each
        // call fetches the same first page.
        GetRequestUtil.withdrawalsList(AccountManager.getInstance().getToken(), "10", "1", WithdrawalRecordPresenter.this);
    }

    @Override
    public void getData() {

    }

    @Override
    public void onSuccess(Object data) {
        if (data != null && getView() != null) {
            GYBaseResponse response = (GYBaseResponse) data;
            if (response.isSuccess()) {
                // The whole list is handed to the view in one call; there is no refresh flag here.
                getView().reFreshData((List<WithdrawalsListModel>) response.getData());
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
    public void onItemClick(WithdrawalsListModel model, View v, int position) {
        if (model != null && getView() != null) {
            Bundle bundle = new Bundle();
            // The whole model is stored as a Serializable under the key WithdrawalsListModel, so
            // the detail screen receives the record without making a request of its own.
            bundle.putSerializable("WithdrawalsListModel", model);
            IntentUtil.startActivity(getView().getActivity(), WithdrawalRecordDetailsActivity.class, bundle);
        }
    }
}
