/*
 * Backs the publish-information form. On load it fetches article categories with the account token
 * and passes them to the screen. Submit checks the cover image, title and category, shows a
 * loading dialog and asks the screen to upload; the screen sends parts back through uploadImage or
 * uploadImageList, and this presenter receives the results. A single uploaded image whose screen
 * image type is 1 stores its URL and calls saveInformation, which opens the description step with
 * the form values. A GYBaseResponse result finishes the screen on success.
 */
package com.alvatix.yinuo.gy.home.presenter;

import android.os.Bundle;
import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.activity.InitiateInformationActivity;
import com.alvatix.yinuo.gy.home.activity.RelationProjectActivity;
import com.alvatix.yinuo.gy.home.activity.ZXDescriptionProjectActivity;
import com.alvatix.yinuo.gy.model.ImageModel;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.PostRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.mingle.widget.ShapeLoadingDialog;
import com.misc.internet.GYBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 发布资讯
 */
public class InitiateInfomationPresenter extends BasePresenter<InitiateInformationActivity> implements View.OnClickListener, RequestCallBack {

    /**
     * URL of the uploaded cover, set by a successful single-image upload before saveInformation
     * reads it; it stays empty until then.
     */
    private String imageUrl = "";
    /**
     * Holds the images of the latest upload result only, because onSuccess clears it first on
     * every call.
     */
    private ArrayList<ImageModel> mData = new ArrayList<>();

    @Override
    public void getData() {
        getInfoTypeAll();
    }

    private void getInfoTypeAll() {
        // Only non-null data of a successful response reaches the screen; errors are ignored.
        GetRequestUtil.getInfoTypeAll(AccountManager.getInstance().getToken(), new RequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (null != response) {
                    GYBaseResponse baseResponse = (GYBaseResponse) response;
                    if (baseResponse.isSuccess()) {
                        if (null != baseResponse.getData()) {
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

    /**
     * Both upload methods use this presenter as the callback: the list upload answers with an
     * ArrayList and the single upload with an ImageModel, which onSuccess tells apart by type.
     */
    public void uploadImageList(ArrayList<MultipartBody.Part> fileParts) {
        PostRequestUtil.uploadImageList(fileParts, this);
    }

    public void uploadImage(ArrayList<MultipartBody.Part> fileParts) {
        PostRequestUtil.uploadImage(fileParts, this);
    }

    /**
     * 保存资讯
     */

    public void saveInformation() {
        if (null != getView()) {
            // The fields travel as a serialized map under "map" to the description screen, with
            // source fixed to "Android" and the token taken from the account.
            Map map = new HashMap();
            map.put("author", getView().getAuthor());
            map.put("img", imageUrl);
            map.put("orgId", AccountManager.getInstance().getOrgId());
            map.put("projectId", getView().getRelationId());
            map.put("source", "Android");
            map.put("infoType", getView().getArticleCode());
            map.put("title", getView().getInfoTitle());
            map.put("token", AccountManager.getInstance().getToken());
            Bundle bundle = new Bundle();
            bundle.putSerializable("map", (Serializable) map);
            IntentUtil.startActivity(getView().getContext(), ZXDescriptionProjectActivity.class, bundle);

        }
    }

    private void submit() {
        // Checks run cover, title, then category, and stop at the first failure with a toast.
        if (getView().getmCoverFilePartList().size() == 0) {
            ToastUtil.showToast("请选择封面图片");
            return;
        }
        if (StringUtils.isEmpty(getView().getInfoTitle())) {
            ToastUtil.showToast("请填写标题");
            return;
        }
        if (StringUtils.isEmpty(getView().getArticleCode())) {
            ToastUtil.showToast("请选择文章分类");
            return;
        }
        showLoadingDialog();
        getView().upLoadImg(1);

    }

    @Override
    public void onSuccess(Object response) {
        // Cleared before the view check, so mData is reset even when the screen is gone.
        mData.clear();
        if (response != null && null != getView()) {
            // The runtime type shows which request answered: a list upload, a single upload, or a
            // GYBaseResponse.
            if (response instanceof ArrayList) {
                mData.addAll((ArrayList<ImageModel>) response);
                saveInformation();
            } else if (response instanceof ImageModel) {
                if (null != response) {
                    dismissLoadingDialog();
                    ImageModel model = (ImageModel) response;
                    mData.add(model);
                    if (model.getError() == 0) {
                        // With error 0 but an image type other than 1, the image is only kept in
                        // mData and nothing is saved.
                        if (getView().getImgType() == 1) {
                            imageUrl = model.getUrl();
                            saveInformation();
                        }
                    } else if (model.getError() == 1) {
                        ToastUtil.showToast("上传图片失败");
                        dismissLoadingDialog();
                    } else {
                        dismissLoadingDialog();
                    }
                } else {
                    dismissLoadingDialog();
                }
            } else if (response instanceof GYBaseResponse) {
                // Success shows a toast and closes the screen; failure re-enables the submit
                // button so the user can retry.
                if (((GYBaseResponse) response).isSuccess()) {
                    ToastUtil.showToast("发布成功，请等待审核");
                    getView().finish();
                } else {
                    getView().setButtonClick(true);
                }
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Any error re-enables the button and closes the dialog, while the screen is open.
     */
    @Override
    public void onError(String message) {
        if (getView() == null) return;
        getView().setButtonClick(true);
        dismissLoadingDialog();
    }

    private ShapeLoadingDialog mLoadingDialog;

    private void dismissLoadingDialog() {
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        if (null == mLoadingDialog) {
            // The screen is passed as the dialog's context, so a view must be attached when this
            // runs.
            mLoadingDialog = new ShapeLoadingDialog((getView()));
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setLoadingText("图片上传中...");
        mLoadingDialog.show();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        if (getView() != null) {
            switch (view.getId()) {
                case R.id.ll_relation_project:
                    Bundle bundle = new Bundle();
                    // Opens the project picker expecting a result, with an empty bundle.
                    IntentUtil.startActivityForResult(getView().getActivity(), RelationProjectActivity.class, bundle);
                    break;
                case R.id.btn_submit:
                    submit();
                    break;
            }
        }
    }


}
