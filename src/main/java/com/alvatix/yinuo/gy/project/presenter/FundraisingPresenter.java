/*
 * Loads paged fundraising lists for FundraisingFragment using fixed filters, and opens
 * ProjectDetailActivity for a tapped item. It switches tabs only after a login check. The
 * isRefresh flag from the latest getFundraisingList call decides whether a reply or error stops
 * the refresh indicator.
 */
package com.alvatix.yinuo.gy.project.presenter;

import android.os.Bundle;

import com.alvatix.library.recycler.OnRecyclerViewItemClickListener;
import com.alvatix.yinuo.gy.model.FundraisingModel;
import com.alvatix.yinuo.gy.project.activity.ProjectDetailActivity;
import com.alvatix.yinuo.gy.project.fragment.FundraisingFragment;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.LoginStateListener;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.gy.utils.UserUtils;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.view.RadioLayoutGroup;
import com.misc.internet.GYBaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FundraisingPresenter extends BasePresenter<FundraisingFragment> implements RequestCallBack, OnRecyclerViewItemClickListener, RadioLayoutGroup.OnCheckedChangeListener {

    /**
     * Stored by getFundraisingList and read in onSuccess, so when requests overlap, the latest
     * call's flag applies.
     */
    private boolean isRefresh;

    @Override
    public void getData() {

    }

    public void getFundraisingList(String type, int page, boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (getView() != null) {
            Map<String, String> map = new HashMap<>();
            // Every parameter except type and page is fixed: allpid empty, clazz "0", limit 10,
            // state "2", plus the account's orgId and token.
            map.put("allpid", "");
            map.put("clazz", "0");
            map.put("limit", "10");
            map.put("orgId", AccountManager.getInstance().getOrgId());
            map.put("page", "" + page);
            map.put("state", "2");
            map.put("token", AccountManager.getInstance().getToken());
            map.put("type", type);
            GetRequestUtil.getFundraisingList(map, this);
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (getView() != null) {
            if (object != null) {
                GYBaseResponse response = (GYBaseResponse) object;
                // Replies that are not successful are dropped without a message. The data is cast
                // to ArrayList unchecked, so null data reaches setData as null.
                if (response.isSuccess()) {
                    getView().setData(isRefresh, response.getLastPage(), (ArrayList) response.getData());
                }
            }

            // Runs whether or not the reply succeeded, so a refresh never keeps spinning after a
            // reply.
            if (isRefresh) {
                getView().setRefreshing(false);
            }
        }
    }

    @Override
    public void onError(String msg) {
        if (getView() != null) {
            getView().setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(Object object, int position) {
        if (getView() != null) {
            // Every clicked item is taken to be a FundraisingModel. Its id is passed as a string
            // under "id" and its type as an int under "type" after formatInteger.
            FundraisingModel model = (FundraisingModel) object;
            Bundle bundle = new Bundle();
            bundle.putString("id", StringUtils.formatString(model.getId()));
            bundle.putInt("type", StringUtils.formatInteger(model.getType()));
            IntentUtil.startActivity(getView().getActivity(), ProjectDetailActivity.class, bundle);
        }
    }

    @Override
    public void onCheckedChanged(int checkId, final int position) {
        if (getView() != null) {
            // The tab position is applied only when judgeLogin calls toNextPage. position is final
            // so the anonymous listener can capture it.
            UserUtils.judgeLogin(getView().getContext(), new LoginStateListener() {
                @Override
                public void toNextPage() {
                    getView().setCheckPosition(position);
                }
            });
        }
    }
}
