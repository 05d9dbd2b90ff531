/*
 * Lists the projects linked to one plan for InfoDetailActivity and opens ProjectDetailActivity for
 * a tapped project. A single request fills the list, and replies go straight to setData.
 */
package com.alvatix.yinuo.gy.project.presenter;

import android.os.Bundle;

import com.alvatix.library.recycler.OnRecyclerViewItemClickListener;
import com.alvatix.yinuo.gy.model.FundraisingModel;
import com.alvatix.yinuo.gy.project.activity.InfoDetailActivity;
import com.alvatix.yinuo.gy.project.activity.ProjectDetailActivity;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.misc.internet.GYBaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InfoDetailPresenter extends BasePresenter<InfoDetailActivity> implements RequestCallBack, OnRecyclerViewItemClickListener {

    @Override
    public void getData() {

    }

    public void getFundraisingList(String planId) {
        if (getView() != null) {
            Map<String, String> map = new HashMap<>();
            // Filters by planId as allpid with clazz "1". state and type are sent as
            // comma-separated lists, and only the first page of 10 is requested.
            map.put("allpid", planId);
            map.put("clazz", "1");
            map.put("limit", "10");
            map.put("orgId", AccountManager.getInstance().getOrgId());
            map.put("page", "1");
            map.put("state", "2,3,4");
            map.put("token", AccountManager.getInstance().getToken());
            map.put("type", "3,4");
            GetRequestUtil.getFundraisingList(map, this);
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null && getView() != null) {
            // isSuccess is not checked and the data is cast to ArrayList unchecked, so a failed
            // reply hands setData whatever data it carries, null included.
            GYBaseResponse response = (GYBaseResponse) object;
            getView().setData((ArrayList) response.getData());
        }
    }

    @Override
    public void onError(final String msg) {
    }

    @Override
    public void onItemClick(Object object, int position) {
        if (getView() != null) {
            // Passes the same "id" and "type" extras as the fundraising list, with type converted
            // through formatInteger.
            FundraisingModel model = (FundraisingModel) object;
            Bundle bundle = new Bundle();
            bundle.putString("id", StringUtils.formatString(model.getId()));
            bundle.putInt("type", StringUtils.formatInteger(model.getType()));
            IntentUtil.startActivity(getView().getActivity(), ProjectDetailActivity.class, bundle);
        }
    }
}
