/*
 * Drives the activity-list fragment. It fetches paged activity lists and the activity types, opens
 * an activity's detail on item click, and runs a filter panel opened by showShaixuan and closed by
 * hideShaixuan. The type chosen inside the open panel is held in the type field and reaches the
 * view only when btn_conform calls setType and then reloads the list. List and type replies share
 * one onSuccess, which tells them apart by the class of the first element. The isRefresh flag from
 * the latest getActivityList call decides whether that reply stops the refresh indicator.
 */
package com.alvatix.yinuo.gy.project.presenter;

import android.os.Bundle;
import android.view.View;

import com.alvatix.library.recycler.OnRecyclerViewItemClickListener;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.ActTypeAllModel;
import com.alvatix.yinuo.gy.model.ActivityModel;
import com.alvatix.yinuo.gy.project.activity.ActivityDetailActivity;
import com.alvatix.yinuo.gy.project.fragment.ActivityFragment;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.alvatix.yinuo.misc.view.RadioLayoutGroup;
import com.misc.internet.GYBaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityPresenter extends BasePresenter<ActivityFragment> implements RequestCallBack, OnRecyclerViewItemClickListener, View.OnClickListener, RadioLayoutGroup.OnCheckedChangeListener {

    /**
     * Set by each getActivityList call and read in onSuccess. getActType leaves it unchanged, so a
     * type reply also clears refreshing if the last list call was a refresh.
     */
    private boolean isRefresh;

    /**
     * The pending type picked while the panel is open. An empty string means no type filter.
     * setType lets the view seed it before the panel is used.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void getData() {

    }

    /**
     * The page is sent as a string with a fixed limit of 10, while state and type are passed
     * through exactly as given.
     */
    public void getActivityList(int page, boolean isRefresh, String type, String state) {
        this.isRefresh = isRefresh;
        if (getView() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("limit", "10");
            map.put("page", "" + page);
            map.put("state", state);
            map.put("token", AccountManager.getInstance().getToken());
            map.put("type", type);
            GetRequestUtil.getActivityList(map, this);
        }
    }

    public void getActType() {
        if (getView() != null) {
            GetRequestUtil.getActUsedTypeAll(AccountManager.getInstance().getToken(), this);
        }
    }

    @Override
    public void onItemClick(Object object, int position) {
        if (getView() != null) {
            if (object instanceof ActivityModel) {
                ActivityModel model = (ActivityModel) object;
                Bundle bundle = new Bundle();
                // The model id is normalised with formatString and passed under the key "id".
                bundle.putString("id", StringUtils.formatString(model.getId()));
                IntentUtil.startActivity(getView().getActivity(), ActivityDetailActivity.class, bundle);
            } else if (object instanceof ActTypeAllModel) {
                ActTypeAllModel model = (ActTypeAllModel) object;
                // While the panel is closed, the type row works by position. 0 opens the panel, 1
                // clears the type filter with an empty string, and any other position filters by
                // that item's id; for example, position 3 calls setTypeOut(model.getId()).
                if (!getView().isShowShaixuan()) {
                    if (position == 0) {
                        getView().showShaixuan();
                    } else if (position == 1) {
                        getView().setTypeOut("");
                    } else {
                        getView().setTypeOut(model.getId());
                    }
                } else {
                    // With the panel open, checking an item holds its id until btn_conform.
                    // Unchecking clears the held and the view's type at once.
                    if (model.isCheck()) {
                        type = model.getId();
                    } else {
                        type = "";
                        getView().setType("");
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (getView() != null) {
            if (object != null) {
                if (object instanceof GYBaseResponse) {
                    GYBaseResponse response = (GYBaseResponse) object;
                    // A failed reply, null data or a non-list payload all fall through to the
                    // toast branch.
                    if (response.isSuccess() && response.getData() != null && response.getData() instanceof ArrayList) {
                        // An empty list cannot be traced back to its request, so both list and
                        // type requests end in showNoData when nothing comes back.
                        if (((ArrayList) response.getData()).size() > 0) {
                            if (((ArrayList) response.getData()).get(0) instanceof ActivityModel) {
                                getView().setData(isRefresh, response.getLastPage(), (ArrayList) response.getData());
                            } else if (((ArrayList) response.getData()).get(0) instanceof ActTypeAllModel) {
                                // A type list feeds both the panel's data (setTypeData) and the
                                // type row's data (setActTypeData).
                                getView().setTypeData((ArrayList) response.getData());
                                getView().setActTypeData((ArrayList) response.getData());
                            }
                        } else {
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
            }

            // This runs even when the reply failed or was null, so a refresh spinner never stays
            // on after a reply arrives.
            if (isRefresh) {
                getView().setRefreshing(false);
            }
        }
    }

    @Override
    public void onError(String msg) {
        if (getView() != null) {
            // Network errors always stop refreshing, whether or not the call was a refresh.
            getView().setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                getView().hideShaixuan();
                break;
            case R.id.btn_conform:
                // setType runs before getActivityList so the reload happens after the pending type
                // has been handed to the view; only then is the panel hidden.
                getView().setType(type);
                getView().getActivityList();
                getView().hideShaixuan();
                break;
            case R.id.ll_shaixuan:
                getView().hideShaixuan();
                break;
        }
    }

    @Override
    public void onCheckedChanged(int checkId, int position) {
        // The three radio ids map to state strings "1", "2" and "3". Any other id leaves the state
        // as it was, and no reload is triggered here.
        switch (checkId) {
            case R.id.rl_applying:
                getView().setState("1");
                break;
            case R.id.rl_activitying:
                getView().setState("2");
                break;
            case R.id.rl_end:
                getView().setState("3");
                break;
        }
    }
}
