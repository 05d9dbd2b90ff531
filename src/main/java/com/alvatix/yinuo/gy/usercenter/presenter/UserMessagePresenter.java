/*
 * Loads pages of in-app messages for the signed-in account into the message screen. Only letter
 * type 0 sends a network request, whose result arrives in onSuccess on this same object. Any other
 * type immediately gives the view an empty list with a last page of 1 and stops the refresh
 * spinner.
 */
package com.alvatix.yinuo.gy.usercenter.presenter;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.usercenter.activity.UserMessageActivity;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.misc.internet.GYBaseResponse;

import java.util.ArrayList;

public class UserMessagePresenter extends BasePresenter<UserMessageActivity> implements RequestCallBack {

    /**
     * Stored by getInternalLetter so that onSuccess and onError know whether to stop the refresh
     * spinner.
     */
    private boolean isRefresh;

    @Override
    public void getData() {

    }

    public void getInternalLetter(int letterType, int page, boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (letterType == 0) {
            GetRequestUtil.getInternalLetter(AccountManager.getInstance().getToken(), "10", "" + page, UserMessagePresenter.this);
        } else {
            // No request is made on this path, so the view is updated at once with an empty list,
            // and the spinner is stopped whatever the refresh flag is.
            getView().reFreshData(isRefresh, 1, new ArrayList<>());
            getView().setRefreshing(false);
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (getView() != null) {
            if (data != null) {
                GYBaseResponse response = (GYBaseResponse) data;
                if (response.isSuccess()) {
                    // The payload is passed on as a raw ArrayList, together with the last page
                    // number from the response.
                    getView().reFreshData(isRefresh, response.getLastPage(), (ArrayList) response.getData());
                } else {
                    if (StringUtils.isEmpty(response.getMsg())) {
                        ToastUtil.showToast(getView().getString(R.string.request_failed));
                    } else {
                        ToastUtil.showToast(response.getMsg());
                    }
                }
            }
            if (isRefresh) {
                getView().setRefreshing(false);
            }
        }
    }

    @Override
    public void onError(String error) {
        // Errors stop the spinner only for a refresh, matching how onSuccess treats the flag.
        if (getView() != null && isRefresh) {
            getView().setRefreshing(false);
        }
    }
}
