/*
 * Loads a project's related information items and opens the detail of an item when it is tapped.
 * getInformationList builds the query and names this presenter as the callback. onSuccess hands
 * the returned list to the view, or shows a toast on failure. Only the first page of ten items is
 * requested.
 */
package com.alvatix.yinuo.gy.project.presenter;

import android.os.Bundle;

import com.alvatix.library.recycler.OnRecyclerViewItemClickListener;
import com.alvatix.yinuo.gy.model.InformationModel;
import com.alvatix.yinuo.gy.project.activity.InfoDetailActivity;
import com.alvatix.yinuo.gy.project.activity.ProjectRelationInfoListActivity;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.misc.internet.GYBaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProjectRelationInfoListPresenter extends BasePresenter<ProjectRelationInfoListActivity> implements OnRecyclerViewItemClickListener, RequestCallBack {
    @Override
    public void getData() {

    }

    /**
     * 获取项目相关资讯列表
     */
    public void getInformationList(String projectId) {
        // The organisation id and token come from the account manager; page, limit and state are
        // fixed strings, so later pages are never requested.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("orgId", AccountManager.getInstance().getOrgId());
        mParams.put("limit", "10");
        mParams.put("page", "1");
        mParams.put("projectId", projectId);
        mParams.put("state", "1");
        mParams.put("token", AccountManager.getInstance().getToken());
        GetRequestUtil.getInformationList(mParams, this);
    }

    @Override
    public void onItemClick(Object item, int index) {
        if (getView() != null) {
            // The adapter must supply InformationModel items, or this cast throws
            // ClassCastException.
            InformationModel mInformationModel = (InformationModel) item;
            Bundle bundle = new Bundle();
            // The model goes across as a Serializable extra under "infoModel", which the detail
            // screen reads back.
            bundle.putSerializable("infoModel", mInformationModel);
            IntentUtil.startActivity(getView().getActivity(), InfoDetailActivity.class, bundle);
        }
    }

    @Override
    public void onSuccess(Object obj) {

        if (obj != null && getView() != null) {
            GYBaseResponse mInfoRsp = (GYBaseResponse) obj;
            if (mInfoRsp.isSuccess()) {
                // This is an unchecked cast, so the list's elements are not checked until the view
                // uses them.
                getView().setData((ArrayList<InformationModel>) mInfoRsp.getData());
            } else {
                // An empty server message falls back to a generic failure toast.
                if (StringUtils.isEmpty(mInfoRsp.getMsg())) {
                    ToastUtil.showToast("请求失败");
                } else {
                    ToastUtil.showToast(mInfoRsp.getMsg());
                }
            }
        }
    }

    @Override
    public void onError(String msg) {

    }
}
