/*
 * Loads the sign-up list for the activity id the view holds, ten entries per page. isRefresh
 * records whether the latest request was a refresh. onSuccess reads it to tell the view to replace
 * or append entries and to stop the refresh indicator. Only the latest call's mode is kept, so
 * each reply is handled with the mode of whichever request was sent last.
 */
package com.alvatix.yinuo.gy.project.presenter;

import com.alvatix.yinuo.gy.project.activity.SignUpActivity;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.misc.internet.GYBaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignUpPresenter extends BasePresenter<SignUpActivity> implements RequestCallBack {

    /**
     * Mode of the most recent request, set in getSignUpList and read in onSuccess.
     */
    private boolean isRefresh;

    @Override
    public void getData() {
        // The initial load is page 1 in refresh mode.
        getSignUpList(1, true);
    }

    /**
     * 获取报名列表数据
     */
    public void getSignUpList(int page, boolean isRefresh) {

        // The mode is stored before the view check, so it changes even when no request is sent.
        this.isRefresh = isRefresh;
        if (getView() != null) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("limit", "10");
            // The page number is sent as a string, for example 2 becomes "2".
            mParams.put("page", "" + page);
            mParams.put("token", AccountManager.getInstance().getToken());
            mParams.put("activityId", getView().getId());
            GetRequestUtil.getSignUpList(mParams, this);

        }
    }


    @Override
    public void onSuccess(Object obj) {
        if (obj != null && getView() != null) {
            if (obj instanceof GYBaseResponse) {
                GYBaseResponse mRsp = (GYBaseResponse) obj;
                // A successful reply whose data is not an ArrayList is handled like a failure and
                // shows a toast.
                if (mRsp.isSuccess() && mRsp.getData() instanceof ArrayList) {
                    ArrayList dataList = (ArrayList) mRsp.getData();
                    // The last-page value is passed through so the view can decide whether more
                    // pages can be loaded.
                    getView().setData(isRefresh, mRsp.getLastPage(), dataList);
                } else {
                    if (StringUtils.isEmpty(mRsp.getMsg())) {
                        ToastUtil.showToast("请求失败");
                    } else {
                        ToastUtil.showToast(mRsp.getMsg());
                    }

                }
            }
        }
        // This runs outside the success check, so a refresh spinner stops even after a failed or
        // empty reply.
        if (isRefresh && getView() != null) {
            getView().setRefreshing(false);
        }

    }

    @Override
    public void onError(String msg) {

    }
}
