/*
 * Drives InformationFragment. It fetches paged information lists filtered by info type, and also
 * fetches the types in use for its type row. Both requests share one onSuccess, which tells types
 * from information by the class of the first element. Tapping an information item opens
 * InfoDetailActivity with the whole model; tapping a type item sets or clears the type filter. The
 * isRefresh flag from the latest getInformationList call decides whether a reply stops refreshing.
 */
package com.alvatix.yinuo.gy.project.presenter;

import android.os.Bundle;

import com.alvatix.library.recycler.OnRecyclerViewItemClickListener;
import com.alvatix.yinuo.gy.model.ActTypeAllModel;
import com.alvatix.yinuo.gy.model.InformationModel;
import com.alvatix.yinuo.gy.project.activity.InfoDetailActivity;
import com.alvatix.yinuo.gy.project.fragment.InformationFragment;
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

public class InformationPresenter extends BasePresenter<InformationFragment> implements RequestCallBack, OnRecyclerViewItemClickListener {

    /**
     * Set only by getInformationList. A type reply therefore also stops refreshing if the last
     * list call was a refresh.
     */
    private boolean isRefresh;

    @Override
    public void getData() {

    }

    public void getInformationList(int page, boolean isRefresh, String type) {
        this.isRefresh = isRefresh;
        // No view check guards this request, unlike getInfoType. onSuccess still ignores replies
        // once the view is gone.
        Map<String, String> map = new HashMap<>();
        map.put("orgId", AccountManager.getInstance().getOrgId());
        map.put("limit", "10");
        map.put("page", "" + page);
        // projectId is sent empty and state fixed at "1"; page, infoType, orgId and token vary.
        map.put("projectId", "");
        map.put("state", "1");
        map.put("infoType", type);
        map.put("token", AccountManager.getInstance().getToken());
        GetRequestUtil.getInformationList(map, this);
    }

    public void getInfoType() {
        if (getView() != null) {
            GetRequestUtil.getUsedInformationTypes(AccountManager.getInstance().getToken(), this);
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (getView() != null) {
            if (object != null) {
                GYBaseResponse response = (GYBaseResponse) object;
                // A failed reply, null data or a non-list payload all end in a toast.
                if (response.isSuccess() && response.getData() != null && response.getData() instanceof ArrayList) {
                    if (((ArrayList) response.getData()).size() > 0) {
                        // Any first element other than ActTypeAllModel is treated as an
                        // information page.
                        if (((ArrayList) response.getData()).get(0) instanceof ActTypeAllModel) {
                            getView().setTypeData((ArrayList) response.getData());
                        } else {
                            getView().setData(isRefresh, response.getLastPage(), (ArrayList) response.getData());
                        }
                    } else {
                        // An empty list from either request ends in showNoData, since the empty
                        // list cannot be traced back to its request.
                        getView().showNoData();
                    }
                } else {
                    if (StringUtils.isEmpty(response.getMsg())) {
                        // A fixed fallback text is shown when the server message is empty.
                        ToastUtil.showToast("请求失败");
                    } else {
                        ToastUtil.showToast(response.getMsg());
                    }
                }
            }

            // Runs even when the reply failed, so the refresh indicator stops once a reply
            // arrives.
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
            if (object instanceof InformationModel) {
                InformationModel model = (InformationModel) object;
                Bundle bundle = new Bundle();
                // The whole model is put in the Bundle as a Serializable under "infoModel", rather
                // than just its id.
                bundle.putSerializable("infoModel", model);
                IntentUtil.startActivity(getView().getActivity(), InfoDetailActivity.class, bundle);
            } else {
                // Any clicked object that is not an InformationModel is cast to ActTypeAllModel.
                // Position 0 clears the filter with an empty string; any other position uses that
                // item's id, so position 2 calls setTypeOut(model.getId()).
                ActTypeAllModel model = (ActTypeAllModel) object;
                if (position == 0) {
                    getView().setTypeOut("");
                } else {
                    getView().setTypeOut(model.getId());
                }
            }
        }
    }
}
