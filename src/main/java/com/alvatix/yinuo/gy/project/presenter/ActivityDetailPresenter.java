/*
 * Loads one activity's detail and the first page of its sign-ups for ActivityDetailActivity, then
 * routes a click on fl_more to SignUpActivity. Both requests take the view's id and the current
 * account token, and both report back through the single onSuccess. onSuccess tells the two
 * replies apart only by the runtime type of the response data.
 */
package com.alvatix.yinuo.gy.project.presenter;

import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.ActivityDetailModel;
import com.alvatix.yinuo.gy.project.activity.ActivityDetailActivity;
import com.alvatix.yinuo.gy.project.activity.SignUpActivity;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.misc.internet.GYBaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityDetailPresenter extends BasePresenter<ActivityDetailActivity> implements RequestCallBack, View.OnClickListener {

    @Override
    public void getData() {

    }

    public void getActivityDetail(){
        if (getView() != null) {
            // The view's id goes out as the string the view returns, with no parsing here.
            GetRequestUtil.getActivityDetail(getView().getId(), AccountManager.getInstance().getToken(), this);
        }
    }

    public void getSignUpList(){
        if (getView() != null) {
            Map<String, String> map = new HashMap<>();
            // Only page 1 with a limit of 10 is requested, so at most the first ten sign-ups reach
            // setConfirmData.
            map.put("limit", "10");
            map.put("page", "1");
            map.put("token", AccountManager.getInstance().getToken());
            map.put("activityId", getView().getId());
            GetRequestUtil.getSignUpList(map, this);
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Replies that arrive after the view has detached are dropped. isSuccess is never checked,
        // so a failed reply only reaches the view if it carries non-null data.
        if (object != null && getView() != null) {
            if (object instanceof GYBaseResponse) {
                GYBaseResponse response = (GYBaseResponse) object;
                if (response.getData() != null) {
                    // Both requests share this callback, so a list payload is taken to be the
                    // sign-up list. Any other non-null payload is cast to ActivityDetailModel for
                    // setDetailData.
                    if ((response.getData()) instanceof ArrayList) {
                        ArrayList dataList = (ArrayList) response.getData();
                        getView().setConfirmData(dataList);
                    } else {
                        getView().setDetailData((ActivityDetailModel) response.getData());
                    }

                }
            }
        }
    }

    @Override
    public void onError(final String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_more:
                // The string id is parsed with Integer.parseInt before being passed on, so a
                // non-numeric id throws NumberFormatException here.
                IntentUtil.startActivity(getView(), SignUpActivity.class, Integer.parseInt(getView().getId()));
                break;
        }
    }
}
