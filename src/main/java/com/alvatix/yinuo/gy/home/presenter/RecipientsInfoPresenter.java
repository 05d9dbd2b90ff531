/*
 * Validates the recipient form shown by RecipientsInfoActivity, has that activity start the
 * household-register image upload, and on success passes the form fields plus the uploaded images
 * as JSON to FundraisingInfoActivity. Control runs from onClick to submit to the view's upLoadImg.
 * The public uploadImageList and uploadImage send parts through PostRequestUtil, which reports
 * back to this presenter's onSuccess or onError. The loading dialog field is shared state: submit
 * shows it, and toNext, the upload-failure branch and onError close it.
 */
package com.alvatix.yinuo.gy.home.presenter;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.activity.FundraisingInfoActivity;
import com.alvatix.yinuo.gy.home.activity.RecipientsInfoActivity;
import com.alvatix.yinuo.gy.model.ImageModel;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.PostRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.mingle.widget.ShapeLoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

public class RecipientsInfoPresenter extends BasePresenter<RecipientsInfoActivity> implements View.OnClickListener, RequestCallBack {

    /**
     * Created on the first submit and reused for later attempts; null until then, which is why
     * dismissLoadingDialog checks it.
     */
    private ShapeLoadingDialog mLoadingDialog;

    @Override
    public void getData() {

    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one with a toast, so only
     * one prompt appears per tap. For example, with a relationship chosen but no name, only the
     * name prompt shows. The upload starts only after all seven checks pass.
     */
    private void submit(){
        if (StringUtils.isEmpty(getView().getRelationship())){
            Toaster.toast("请选择关系");
            return;
        }
        if (StringUtils.isEmpty(getView().getRecipientsName())){
            Toaster.toast("请填写姓名");
            return;
        }
        if (StringUtils.isEmpty(getView().getRecipientsAge())){
            Toaster.toast("请填写年龄");
            return;
        }
        if (StringUtils.isEmpty(getView().getGender())){
            Toaster.toast("请选择性别");
            return;
        }
        if (StringUtils.isEmpty(getView().getGrade())){
            Toaster.toast("请选择学习阶段");
            return;
        }
        if (StringUtils.isEmpty(getView().getSchoolName())){
            Toaster.toast("请填写学校名称");
            return;
        }
        if (getView().getFilePartList().size() <= 0){
            Toaster.toast("请选择户口本原件图片");
            return;
        }
        // Shown before the upload is triggered so it covers the whole request.
        showLoadingDialog();
        getView().upLoadImg();
    }

    public void uploadImageList(ArrayList<MultipartBody.Part> list){
        PostRequestUtil.uploadImageList(list,this);
    }

    public void uploadImage(ArrayList<MultipartBody.Part> list){
        PostRequestUtil.uploadImage(list,this);
    }
    /**
     * 处理完成操作，跳转
     * @param hkBookList
     */
    private void toNext(String hkBookList){
        // Builds the form map with clazz fixed to "1" and hkBookList holding the uploaded images
        // as a JSON array. A HashMap is Serializable, so the cast succeeds, and the map goes to
        // the next screen together with class_type "1".
        if (getView() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("clazz", "1");
            map.put("related", getView().getRelationship());
            map.put("name", getView().getRecipientsName());
            map.put("age", getView().getRecipientsAge());
            map.put("gender", getView().getGender());
            map.put("grade", getView().getGrade());
            map.put("schoolInformation", getView().getSchoolName());
            map.put("hkBookList", hkBookList);
            Bundle bundle = new Bundle();
            bundle.putSerializable("map", (Serializable) map);
            bundle.putString("class_type","1");
            IntentUtil.startActivity(getView().getActivity(), FundraisingInfoActivity.class, bundle);
            // The dialog is closed only after the next screen has been started.
            dismissLoadingDialog();
        }
    }
    @Override
    public void onSuccess(Object object) {
        if (getView() != null){
            // The runtime type of the result picks the branch. A list is serialized as it is, and
            // a single ImageModel is wrapped in a one-element list, so hkBookList is a JSON array
            // in both cases.
            if (object instanceof ArrayList) {//多张图片上传成功
                ArrayList<?> list = (ArrayList<?>) object;
              toNext(new Gson().toJson(list));
            }else if(object instanceof ImageModel){//单张图片上传成功
                if (object != null) {
                    ImageModel imageModel = (ImageModel) object;
                    // Only error codes 0 (uploaded) and 1 (failed) are acted on.
                    if (imageModel.getError() == 0){
                        ArrayList<ImageModel> list = new ArrayList<>();
                        list.add(imageModel);
                        toNext(new Gson().toJson(list));
                    }else if (imageModel.getError() == 1){
                        Toaster.toast("上传图片失败");
                        dismissLoadingDialog();
                    }
                }else {
                    dismissLoadingDialog();
                }
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Only closes the dialog; no message is shown, and the user can tap submit again.
        dismissLoadingDialog();
    }

    private void showLoadingDialog(){
        if(mLoadingDialog ==null){
            mLoadingDialog = new ShapeLoadingDialog(getView());
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setLoadingText("图片上传中...");
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog(){
        if (mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive after the view is detached are ignored.
        if (getView() == null){
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_submit){
            submit();
        }
    }
}
