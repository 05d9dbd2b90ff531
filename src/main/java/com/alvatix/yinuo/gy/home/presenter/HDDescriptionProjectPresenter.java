/*
 * Drives the editor page for an activity's description. commit writes the edited text into the
 * page's field map as content and opens ActivityFeedbackActivity with that map, without sending
 * any request. The actual save happens later in ActivityFeedbackPresenter. uploadImage sends one
 * local picture, puts the returned URL into the editor through setPic, and dismisses the page's
 * loading dialog after every result that arrives while the page is open.
 */
package com.alvatix.yinuo.gy.home.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.activity.ActivityFeedbackActivity;
import com.alvatix.yinuo.gy.home.activity.HDDescriptionProjectActivity;
import com.alvatix.yinuo.gy.model.ImageModel;
import com.alvatix.yinuo.gy.utils.FilePartUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.PostRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.misc.base.BasePresenter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

public class HDDescriptionProjectPresenter extends BasePresenter<HDDescriptionProjectActivity> implements View.OnClickListener {

    /**
     * Reused for each upload and cleared first, so each request carries exactly one file part.
     */
    private ArrayList<MultipartBody.Part> mCoverFilePartList = new ArrayList<>();

    @Override
    public void getData() {

    }

    /**
     * 编辑完成，跳转活动反馈页面
     */
    private void commit() {
        // An empty editor stops the commit with a toast before anything is forwarded.
        if (TextUtils.isEmpty(getView().getEditData())) {
            Toaster.toast("请编写活动概述！");
            return;
        }

        Map<String, String> map = getView().getMap();
        // Without a map from the page, the next page is not opened.
        if (map != null) {

            // The text goes in under the key content, inside the page's own map.
            map.put("content", getView().getEditData());

            Bundle bundle = new Bundle();
            // The map is put into the bundle as a Serializable, so the page's map object has to
            // implement Serializable.
            bundle.putSerializable("map", (Serializable) map);
            IntentUtil.startActivity(getView().getActivity(), ActivityFeedbackActivity.class, bundle);
        }
    }

    /**
     * 插入图片
     *
     * @param localImgUrl
     */
    public void uploadImage(String localImgUrl) {
        mCoverFilePartList.clear();
        mCoverFilePartList.add(FilePartUtil.prepareFilePart("file", new File(localImgUrl)));
        PostRequestUtil.uploadImage(mCoverFilePartList, new RequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (getView() == null) return;
                if (object != null) {
                    ImageModel imageModel = (ImageModel) object;
                    // Only error code 0 counts as success; any other code, like a null result,
                    // gets the failure toast.
                    if (imageModel.getError() == 0) {
                        Toaster.toast("图片插入成功");
                        getView().dismissLoadingDialog();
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
        switch (v.getId()) {
            case R.id.tv_add_pic:
                getView().addPic();
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }
}
