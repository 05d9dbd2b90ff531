/*
 * Drives the project detail screen. getProjectDetail sends two requests, the project detail and
 * the confirmation list, and both report to this presenter's onSuccess. onSuccess tells the two
 * replies apart by their type rather than by their order of arrival. onClick opens the related
 * screens, passing the project id that the view holds. Each step first checks that a view is still
 * attached.
 */
package com.alvatix.yinuo.gy.project.presenter;

import android.os.Bundle;
import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.ProjectDetailModel;
import com.alvatix.yinuo.gy.project.activity.ConfirmListActivity;
import com.alvatix.yinuo.gy.project.activity.ExtractActivity;
import com.alvatix.yinuo.gy.project.activity.LoveRecordListActivity;
import com.alvatix.yinuo.gy.project.activity.ProjectDetailActivity;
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

public class ProjectDetailPresenter extends BasePresenter<ProjectDetailActivity> implements RequestCallBack, View.OnClickListener {
    @Override
    public void getData() {

    }

    /**
     * 获取 项目详情接口  和  人证实接口
     */
    public void getProjectDetail() {
        if (getView() != null) {
            // Both requests share this presenter as their callback, so their replies may arrive in
            // either order.
            GetRequestUtil.getProjectDetail(getView().getId(), AccountManager.getInstance().getToken(), ProjectDetailPresenter.this);
            GetRequestUtil.getConfirmList("10", "1", getView().getId(), "1", AccountManager.getInstance().getToken(), ProjectDetailPresenter.this);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj != null && getView() != null) {
            // 人证实字段
            if (obj instanceof ArrayList) {
                getView().setConfirmData((ArrayList) obj);
            } else {
                // Any non-null result that is not an ArrayList must be a GYBaseResponse, or this
                // cast throws ClassCastException.
                GYBaseResponse mRsp = (GYBaseResponse) obj;
                if (mRsp.isSuccess()) {
                    // The payload of a successful detail reply is expected to be a
                    // ProjectDetailModel.
                    getView().setData((ProjectDetailModel) mRsp.getData());
                } else {
                    // A generic failure text is shown when the server's message is empty, so a
                    // failed request is never silent.
                    if (StringUtils.isEmpty(mRsp.getMsg())) {
                        ToastUtil.showToast("请求失败");
                    } else {
                        ToastUtil.showToast(mRsp.getMsg());
                    }

                }
            }
        }

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onClick(View v) {
        if (getView() != null) {
            // This shared bundle is filled only by the related-info branch; the other branches
            // build their own bundles.
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.ll_love_record:// 公益列表
                    Bundle loveRecordBundle = new Bundle();
                    loveRecordBundle.putString("projectId", getView().getId());
                    // The love record list gets the project id under "projectId" and is opened for
                    // a result.
                    IntentUtil.startActivityForResult(getView().getActivity(), LoveRecordListActivity.class, loveRecordBundle);
                    break;
                case R.id.ll_info:// 相关资讯
                    bundle.putString("projectId", getView().getId());
                    IntentUtil.startActivityForResult(getView().getActivity(), ProjectRelationInfoListActivity.class, bundle);
                    break;
                case R.id.btn_next:
                    Bundle extractBundle = new Bundle();
                    // The withdrawal screen reads the project id under the key "cid", unlike the
                    // other screens, together with the view's total amount as "upMoney".
                    extractBundle.putString("cid", getView().getId());
                    extractBundle.putString("upMoney",getView().getTotalMoney());
                    IntentUtil.startActivity(getView().getActivity(), ExtractActivity.class, extractBundle);
                    break;
                case R.id.ll_confirm:// 人证实列表

                    // The confirmation data must already be set (non-null) before this click; an
                    // empty list shows a hint instead of opening an empty screen.
                    if (getView().getmConfirmData().size() != 0) {

                        Bundle confirmBundle = new Bundle();
                        confirmBundle.putSerializable("confirmList", getView().getmConfirmData());
                        IntentUtil.startActivity(getView().getActivity(), ConfirmListActivity.class, confirmBundle);
                    } else {
                        ToastUtil.showToast("暂时没有人证实");
                    }
                    break;
            }
        }
    }

}
