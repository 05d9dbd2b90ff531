/*
 * Backs the fundraising-type chooser. On load it fetches all project types without a token and
 * refreshes the screen only when at least three come back. Two buttons open the fundraising info
 * form with a serialized map holding a class code, and the third opens the recipients info screen
 * with no extras.
 */
package com.alvatix.yinuo.gy.home.presenter;

import android.os.Bundle;
import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.activity.FundraisingInfoActivity;
import com.alvatix.yinuo.gy.home.activity.InitiateFundraisingActivity;
import com.alvatix.yinuo.gy.home.activity.RecipientsInfoActivity;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.misc.internet.GYBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布项目
 */
public class InitiateFundraisingPresenter extends BasePresenter<InitiateFundraisingActivity> implements View.OnClickListener {
    @Override
    public void getData() {
        getProType();
    }

    private void getProType() {
        if (null != getView()) {
            GetRequestUtil.getProTypeAll(new RequestCallBack() {
                @Override
                public void onSuccess(Object response) {
                    if (null != response) {
                        GYBaseResponse baseResponse = (GYBaseResponse) response;
                        if (baseResponse.isSuccess()) {
                            // Null data, or a list with fewer than three entries, leads to no
                            // refresh at all.
                            if (null != baseResponse.getData() && ((ArrayList<Map>) baseResponse.getData()).size() >= 3) {
                                getView().reFreshData((ArrayList) baseResponse.getData());
                            }
                        }
                    }
                }

                @Override
                public void onError(String message) {
                }
            });
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        if (getView() != null) {
            switch (view.getId()) {
                case R.id.btn_db://多笔
                    // This case and btn_qt both pass class_type "2"; they differ only in clazz,
                    // "2" here and "3" below, which travels inside the map under the key "map".
                    Map map = new HashMap();
                    map.put("clazz", "2");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", (Serializable) map);
                    bundle.putString("class_type", "2");
                    IntentUtil.startActivity(getView().getContext(), FundraisingInfoActivity.class, bundle);
                    break;
                case R.id.btn_ax:
                    // Opens the recipients screen without a bundle.
                    IntentUtil.startActivity(getView().getContext(), RecipientsInfoActivity.class);
                    break;
                case R.id.btn_qt://其他
                    Map otherMap = new HashMap();
                    otherMap.put("clazz", "3");
                    Bundle otherBundle = new Bundle();
                    otherBundle.putSerializable("map", (Serializable) otherMap);
                    otherBundle.putString("class_type", "2");
                    IntentUtil.startActivity(getView().getContext(), FundraisingInfoActivity.class, otherBundle);
                    break;
            }
        }
    }
}
