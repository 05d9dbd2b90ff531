/*
 * Fetches the first page of up to ten love records for one cid and passes the list to
 * LoveRecordListActivity. Failures reported by the server are shown as toasts. Network errors
 * produce no feedback, and no token is sent with this request.
 */
package com.alvatix.yinuo.gy.project.presenter;

import com.alvatix.yinuo.gy.project.activity.LoveRecordListActivity;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.misc.internet.GYBaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoveRecordPresenter extends BasePresenter<LoveRecordListActivity> implements RequestCallBack {

    @Override
    public void getData() {

    }

    public void getLoveRecordList(String cid) {
        // Only page 1 with a limit of 10 is requested. The request is sent without checking for a
        // view.
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("limit", "10");
        map.put("page", "1");
        GetRequestUtil.getLoveRecordList(map, this);
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null && getView() != null) {
            if (object instanceof GYBaseResponse) {
                GYBaseResponse response = (GYBaseResponse) object;
                // Success with list data goes to setData. A failure, or null or non-list data,
                // shows the server message or a fixed fallback text instead.
                if (response.isSuccess() && (response.getData()) instanceof ArrayList) {
                    ArrayList dataList = (ArrayList) response.getData();
                    getView().setData(dataList);
                } else {
                    if (StringUtils.isEmpty(response.getMsg())) {
                        ToastUtil.showToast("请求失败");
                    } else {
                        ToastUtil.showToast(response.getMsg());
                    }
                }
            }
        }
    }

    @Override
    public void onError(final String msg) {

    }
}
