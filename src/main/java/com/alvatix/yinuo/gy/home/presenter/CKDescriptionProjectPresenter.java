/*
 * Drives the editor page that finishes publishing a fundraising project. commit adds the edited
 * text as details to the field map the page carries and posts it through saveProject; on success
 * it opens the publish-success page with a fixed title. uploadImage sends one local picture and,
 * on success, hands the returned URL to the page through setPic. The loading dialog belongs to the
 * page: the presenter shows it only for commit, and it dismisses it after each upload or save
 * result that arrives while the page is open. An example dialog can also be opened from the page.
 */
package com.alvatix.yinuo.gy.home.presenter;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.alvatix.library.dialog.DialogUtils;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.activity.CKDescriptionProjectActivity;
import com.alvatix.yinuo.gy.home.activity.PublishSuccessActivity;
import com.alvatix.yinuo.gy.model.ImageModel;
import com.alvatix.yinuo.gy.utils.FilePartUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.PostRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.misc.internet.GYBaseResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

public class CKDescriptionProjectPresenter extends BasePresenter<CKDescriptionProjectActivity> implements View.OnClickListener {
    /**
     * Reused for each upload and cleared first, so each request carries exactly one file part.
     */
    private ArrayList<MultipartBody.Part> mCoverFilePartList = new ArrayList<>();

    @Override
    public void getData() {

    }

    /**
     * 载入布局
     */
    private void showDialogZdy(int id) {
        // The layout is inflated without a parent, and the dialog needs its confirm button to
        // exist under the id btn_conform.
        View zdyView = LayoutInflater.from(getView().getContext()).inflate(id, null);
        Button btnConform = zdyView.findViewById(R.id.btn_conform);
        final Dialog activityDialog = DialogUtils.showDialog(getView().getActivity(), zdyView, Gravity.CENTER, true,0.98f, 0.8f);

        btnConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button only closes the dialog; it saves nothing.
                activityDialog.cancel();
            }
        });
    }

    /**
     * 编辑完成，发布项目
     */
    private void commit(){
        // An empty editor stops the commit with a toast before any request or dialog.
        if (TextUtils.isEmpty(getView().getEditData())){
            Toaster.toast("请编写项目概述！");
            return;
        }
        // Without a map from the page, nothing is sent and no loading dialog appears.
        if (getView() == null || getView().getMap() == null)  return;
        getView().showLoadingDialog("正在发布...");

        final Map<String, String> map = getView().getMap();
        // The details are written into the page's own map, so the page keeps them after the call.
        map.put("details", getView().getEditData());
        PostRequestUtil.saveProject(map, new RequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (getView() == null) return;
                if (object != null) {
                    // Any non-null result is treated as a GYBaseResponse.
                    GYBaseResponse response = (GYBaseResponse)object;
                    if (response.isSuccess()) {
                        Toaster.toast("发布成功，请等待审核");
                        // 跳转项目完成页面
                        Bundle bundle = new Bundle();
                        // The success page receives its heading text under the key title_text.
                        bundle.putString("title_text", "发布筹款");
                        IntentUtil.startActivity(getView().getContext(), PublishSuccessActivity.class, bundle);
                    } else {
                        // The server message is appended to the failure toast, for example "发布失败："
                        // followed by the message.
                        Toaster.toast("发布失败：" + response.getMsg());
                    }
                } else {
                    Toaster.toast("发布失败！");
                }

                // The dialog is dismissed after every outcome that reaches onSuccess while the page
                // is open.
                getView().dismissLoadingDialog();
            }

            @Override
            public void onError(String error) {
                if (getView() == null) return;
                Toaster.toast("发布失败！");
                getView().dismissLoadingDialog();
            }
        });
    }

    /**
     * 插入图片
     * @param localImgUrl
     */
    public void uploadImage(String localImgUrl){
        // Clearing first drops the part from any previous upload, so only this picture is sent.
        mCoverFilePartList.clear();
        mCoverFilePartList.add(FilePartUtil.prepareFilePart("file", new File(localImgUrl)));
        PostRequestUtil.uploadImage(mCoverFilePartList, new RequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (getView() == null) return;
                if (object != null){
                    ImageModel imageModel = (ImageModel)object;
                    // Only error code 0 counts as success; any other code, like a null result,
                    // gets the failure toast.
                    if (imageModel.getError() == 0){
                        Toaster.toast("图片插入成功");
                        getView().dismissLoadingDialog();
                        // The server URL, not the local path, is what goes into the editor.
                        getView().setPic(imageModel.getUrl());
                    } else {
                        Toaster.toast("上传单张图片失败");
                        getView().dismissLoadingDialog();
                    }
                } else {
                    Toaster.toast("上传单张图片失败");
                    getView().dismissLoadingDialog();
                }
            }

            @Override
            public void onError(String error) {
                if (getView() == null) return;
                getView().dismissLoadingDialog();
                // The callback's error text is appended to the toast.
                Toaster.toast("图片插入失败:" + error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks on other view ids do nothing.
        switch (v.getId()){
            case R.id.tv_reference_example:
                showDialogZdy(R.layout.dialog_reference_example_two);
                break;
            case R.id.tv_add_pic:
                getView().addPic();
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }
}
