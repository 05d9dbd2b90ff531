/*
 * Drives the news-article editor. Inserting a picture uploads it and puts the returned URL into
 * the editor. Committing adds the edited content to a map the view supplies, posts it, and opens
 * PublishSuccessActivity on success. Both requests use anonymous callbacks that check the view
 * first, so a response that arrives after the screen is gone is dropped. The view's loading dialog
 * is shown by commit and closed by every callback branch.
 */
package com.alvatix.yinuo.gy.home.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.activity.PublishSuccessActivity;
import com.alvatix.yinuo.gy.home.activity.ZXDescriptionProjectActivity;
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

public class ZXDescriptionProjectPresenter extends BasePresenter<ZXDescriptionProjectActivity> implements View.OnClickListener {

    /**
     * Reused for each upload and cleared first, so each call sends exactly one part.
     */
    private ArrayList<MultipartBody.Part> mCoverFilePartList = new ArrayList<>();

    @Override
    public void getData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Adding a picture is left to the view; uploadImage is the public entry that sends a
        // chosen file.
        if (id == R.id.tv_add_pic){//插入图片
            getView().addPic();
        }else if (id == R.id.tv_commit){//提交操作
            commit();
        }
    }

    /**
     * 提交操作
     */
    private void commit(){
        // Empty content stops commit with a toast, before any dialog or request.
        if (TextUtils.isEmpty(getView().getEditData())){
            Toaster.toast("请编写资讯详情！");
            return;
        }
        // If the view supplies no map, nothing is sent and no dialog appears.
        if (getView() != null && getView().getMap() != null){
            getView().showLoadingDialog("正在发布...");
            Map<String, String> map = getView().getMap();
            // Any earlier value under the content key in the returned map is overwritten.
            map.put("content", getView().getEditData());
            PostRequestUtil.saveInformation(map, new RequestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (getView() == null) return;
                    // A null result and a failed response each show a failure toast; only the
                    // failed response adds the server message.
                    if (object != null){
                        GYBaseResponse response = (GYBaseResponse) object;
                        if (response.isSuccess()){
                            Toaster.toast("发布成功，请等待审核");
                            Bundle bundle = new Bundle();
                            bundle.putString("title_text","发布资讯");
                            // On success the confirmation screen is opened with its title passed
                            // under title_text.
                            IntentUtil.startActivity(getView().getContext(), PublishSuccessActivity.class, bundle);
                        }else
                            Toaster.toast("发布失败："+response.getMsg());
                    }else
                        Toaster.toast("发布失败！");
                    // The dialog is closed after whichever branch ran.
                    getView().dismissLoadingDialog();
                }

                @Override
                public void onError(String errorMsg) {
                    if (getView() == null) return;
                    Toaster.toast("发布失败！");
                    getView().dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Uploads one file as the part named "file". This method never shows the dialog, yet every
     * callback branch closes it while the screen is open.
     */
    public void uploadImage(String path){
        // The list is emptied so that a part from an earlier upload is never sent again.
        mCoverFilePartList.clear();
        mCoverFilePartList.add(FilePartUtil.prepareFilePart("file", new File(path)));
        PostRequestUtil.uploadImage(mCoverFilePartList, new RequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (getView() == null) return;
                if (object != null){
                    // Error 0 means the upload worked, and its URL is inserted into the editor.
                    // Any other error value, or a null result, shows a failure toast instead.
                    ImageModel imageModel = (ImageModel) object;
                    if (imageModel.getError() == 0){//图片插入成功
                        Toaster.toast("图片插入成功");
                        getView().dismissLoadingDialog();
                        getView().setPic(imageModel.getUrl());
                    }else{//图片插入失败
                        Toaster.toast("上传单张图片失败");
                        getView().dismissLoadingDialog();
                    }
                }else{
                    Toaster.toast("上传单张图片失败");
                    getView().dismissLoadingDialog();
                }
            }
            @Override
            public void onError(String errorMsg) {
                if (getView() == null) return;
                getView().dismissLoadingDialog();

                // The failure toast includes the error message from the request layer.
                Toaster.toast("图片插入失败:" + errorMsg);
            }
        });
    }
}
