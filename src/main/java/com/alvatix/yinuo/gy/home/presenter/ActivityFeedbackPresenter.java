/*
 * Handles the last step of publishing an activity. When the next button is clicked, it checks the
 * thank-you text, adds fixed fields and account credentials to the field map the page holds, and
 * posts that map through saveActivity with itself as the callback. A loading dialog is shown just
 * before the request. onError always dismisses it, and onSuccess dismisses it while the page is
 * still open. A successful response opens the share page with the returned data, and a failed one
 * shows the server message or a generic failure toast.
 */
package com.alvatix.yinuo.gy.home.presenter;

import android.os.Bundle;
import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.activity.ActivityFeedbackActivity;
import com.alvatix.yinuo.gy.home.activity.ActivityShareActivity;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.PostRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.mingle.widget.ShapeLoadingDialog;
import com.misc.internet.GYBaseResponse;

import java.io.Serializable;
import java.util.Map;

public class ActivityFeedbackPresenter extends BasePresenter<ActivityFeedbackActivity> implements View.OnClickListener, RequestCallBack {

    /**
     * Created the first time showLoadingDialog runs and reused for every later request.
     */
    private ShapeLoadingDialog mLoadingDialog;

    private void commit(){
        // Whitespace-only text counts as empty here, but the value stored in the map below keeps
        // its surrounding spaces.
        if (StringUtils.isEmpty(getView().getSuccessText().trim())){
            ToastUtil.showToast("请填写感谢文案！");

            return;
        }

        Map<String, String> map = getView().getMap();
        // Without a map from the page, nothing is sent and no dialog appears.
        if (map != null) {
            map.put("successText", getView().getSuccessText());
            map.put("isSms", "0");
            map.put("orgId", AccountManager.getInstance().getOrgId());
            map.put("token", AccountManager.getInstance().getToken());

            showLoadingDialog();

            PostRequestUtil.saveActivity(map, this);
        }
    }

    @Override
    public void onSuccess(Object object) {
        // The response can arrive after the page is gone; returning here also skips dismissing the
        // dialog.
        if (getView() == null) return;

        // Results of any other type skip straight to dismissing the dialog.
        if (object instanceof GYBaseResponse){
            GYBaseResponse response = (GYBaseResponse)object;
            if (response.isSuccess()){
                ToastUtil.showToast("发布活动成功");

                Bundle bundle = new Bundle();
                // If the response has no data, the bundle has no activityModel key, but the share
                // page still opens.
                if (response.getData() != null)
                bundle.putSerializable("activityModel", (Serializable)response.getData());
                IntentUtil.startActivity(getView().getActivity(), ActivityShareActivity.class, bundle);
            } else {
                if (StringUtils.isEmpty(response.getMsg())){
                    ToastUtil.showToast("请求失败");
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }
        }

        dismissLoadingDialog();
    }

    @Override
    public void onError(String error) {
        dismissLoadingDialog();
    }

    @Override
    public void getData() {

    }

    private void dismissLoadingDialog(){
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
    }

    private void showLoadingDialog(){
        if (mLoadingDialog == null){
            // The page itself serves as the dialog's context; the touch-outside and text settings
            // are applied only once, at creation.
            mLoadingDialog = new ShapeLoadingDialog(getView());
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setLoadingText("加载中...");
        }
        mLoadingDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (getView() == null) return;

        // Only the next button triggers work; other view ids are ignored.
        switch (v.getId()){
            case R.id.btn_next:
                commit();

                break;
        }
    }
}
