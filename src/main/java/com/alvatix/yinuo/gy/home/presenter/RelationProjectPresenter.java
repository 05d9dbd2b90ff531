/*
 * Fetches a paged list of fundraising projects for the current organization and hands it to
 * RelationProjectActivity. When the submit button is tapped, it returns the activity's current
 * list to the caller. getFundraisingList stores isRefresh, and the later onSuccess or onError
 * reads it, so each response is applied with the flag of the most recent request.
 */
package com.alvatix.yinuo.gy.home.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.activity.RelationProjectActivity;
import com.alvatix.yinuo.gy.model.FundraisingModel;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.misc.internet.GYBaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RelationProjectPresenter extends BasePresenter<RelationProjectActivity> implements RequestCallBack, View.OnClickListener {

    /**
     * Set by each request and read in the callbacks. If two requests overlap, both responses use
     * the later request's flag.
     */
    private boolean isRefresh;

    /**
     * 获取关联项目列表
     * @param page
     * @param limit
     * @param isRefresh
     */
    public void getFundraisingList(int page, int limit, boolean isRefresh){
        this.isRefresh = isRefresh;
        if (getView() != null) {
            // The query is fixed to clazz 0, states 2,4,5 and types 3,4, with allpid empty. Page
            // and limit are sent as decimal strings, so page 2 with limit 10 gives "2" and "10".
            Map<String, String> map = new HashMap<>();
            map.put("allpid", "");
            map.put("clazz", "0");
            map.put("limit", limit + "");
            map.put("orgId", AccountManager.getInstance().getOrgId());
            map.put("page", page + "");
            map.put("state", "2,4,5");
            map.put("token",AccountManager.getInstance().getToken());
            map.put("type", "3,4");
            GetRequestUtil.getFundraisingList(map,this);
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (object !=null && getView() != null){
            // The result is cast to GYBaseResponse. A response that is not marked successful
            // leaves the view unchanged.
            GYBaseResponse response = (GYBaseResponse) object;
            if(response.isSuccess()){
                getView().setData(isRefresh,response.getLastPage(), (ArrayList<FundraisingModel>) response.getData());
            }
        }
    }

    @Override
    public void onError(String error) {
        if (getView() == null)
            return;
        // On error the view gets an empty list with last page 1, so the list view still receives a
        // result.
        ArrayList<FundraisingModel> list = new ArrayList<>();
        getView().setData(isRefresh, 1,list);
    }

    @Override
    public void getData() {

    }

    @Override
    public void onClick(View view) {
        if (getView() == null)
            return;
        int id = view.getId();
        if (id == R.id.btn_submit){//完成操作

            // Result code 888 with the list is set only when the list is non-empty; otherwise the
            // activity finishes without setting a result.
            if (getView().getData() != null && getView().getData().size() != 0){
                ArrayList<FundraisingModel> models = getView().getData();
                Bundle bundle = new Bundle();
                bundle.putSerializable("fundraisingModel", models);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                getView().setResult(888, intent);
            }
            getView().finish();
        }

    }
}
