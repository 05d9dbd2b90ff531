/*
 * Pages through the signed-in account's projects for one status, feeds each page into the
 * fragment's list, and opens a project's detail screen when a list item is tapped. The fragment
 * calls getData with a status, a page number and a refresh flag. The flag is kept in a field so
 * that onSuccess, which this object receives as the request callback, can pass it on to the view
 * and decide whether to stop the refresh spinner.
 */
package com.alvatix.yinuo.gy.usercenter.presenter;

import android.os.Bundle;

import com.alvatix.library.recycler.OnRecyclerViewItemClickListener;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.FundraisingModel;
import com.alvatix.yinuo.gy.project.activity.ProjectDetailActivity;
import com.alvatix.yinuo.gy.usercenter.fragment.PublishedProjectFragment;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.misc.internet.GYBaseResponse;

import java.util.ArrayList;

public class PublishedProjectPresenterFrag extends BasePresenter<PublishedProjectFragment>implements RequestCallBack, OnRecyclerViewItemClickListener {
    /**
     * This is overwritten on every getData call and read when a response arrives. If a second
     * request starts before the first returns, both responses are handled with the later flag.
     */
    private boolean isRefresh;

    @Override
    public void getData() {

    }

    public void getData(String status,int page, boolean isRefresh) {
        this.isRefresh = isRefresh;
        // The page size is fixed at 10, and the page number is sent as a string, so page 2 becomes
        // "2".
        GetRequestUtil.getThreadListHome(AccountManager.getInstance().getToken(), status, "10", "" + page, PublishedProjectPresenterFrag.this);
    }

    @Override
    public void onSuccess(Object data) {
        if (getView() != null) {
            if (data != null) {
                GYBaseResponse response = (GYBaseResponse) data;
                if (response.isSuccess()) {
                    // The view receives the refresh flag, the response's last page number and the
                    // list payload, cast to FundraisingModel items.
                    getView().reFreshData(isRefresh, response.getLastPage(), (ArrayList<FundraisingModel>) response.getData());
                } else {
                    if (StringUtils.isEmpty(response.getMsg())) {
                        ToastUtil.showToast(getView().getString(R.string.request_failed));
                    } else {
                        ToastUtil.showToast(response.getMsg());
                    }
                }
            }
            // After a refresh, the spinner is stopped even when data is null or the server
            // reported a failure. After a load-more request, it is left untouched.
            if (isRefresh) {
                getView().setRefreshing(false);
            }
        }
    }

    @Override
    public void onError(String error) {
        if (getView() != null) {
            // Unlike onSuccess, this stops the spinner whatever the refresh flag is.
            getView().setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(Object item, int position) {
        if (getView() != null) {
            FundraisingModel model = (FundraisingModel) item;
            Bundle bundle = new Bundle();
            // The id and type pass through the format helpers before going into the bundle that
            // the detail screen receives.
            bundle.putString("id", StringUtils.formatString(model.getId()));
            bundle.putInt("type", StringUtils.formatInteger(model.getType()));
            IntentUtil.startActivity(getView().getActivity(), ProjectDetailActivity.class, bundle);
        }
    }
}
