/*
 * Validates the first page of a fundraising project and gathers its cover images before passing
 * everything on to the description editor. submit checks the fields in order, shows the loading
 * dialog and asks the page to upload. The public upload methods send file parts with this
 * presenter as the callback, and onSuccess picks its branch by the type of the result. Uploaded
 * image models pile up in mData, are serialized to imagesJson and are written into the page's map
 * by saveProject, which opens CKDescriptionProjectActivity with that map. A GYBaseResponse result
 * either closes the page and posts a returnMain event, or restores the button through
 * setButtonClick(true).
 */
package com.alvatix.yinuo.gy.home.presenter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.alvatix.library.dialog.DialogUtils;
import com.alvatix.library.dialog.OnTimePickListener;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.activity.CKDescriptionProjectActivity;
import com.alvatix.yinuo.gy.home.activity.FundraisingInfoActivity;
import com.alvatix.yinuo.gy.model.ImageModel;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.PostRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.bean.MessageEvent;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.mingle.widget.ShapeLoadingDialog;
import com.misc.internet.GYBaseResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

public class FundraisingInfoPresenter extends BasePresenter<FundraisingInfoActivity> implements View.OnClickListener, RequestCallBack {

    /**
     * Holds the JSON array of all models in mData and is sent as image1; it stays empty until an
     * upload succeeds.
     */
    private String imagesJson = "";

    /**
     * Cleared at the start of each submit, so images from an earlier attempt never enter the next
     * JSON.
     */
    private ArrayList<ImageModel> mData = new ArrayList<>();

    /**
     * Created on the first show and reused afterwards.
     */
    private ShapeLoadingDialog mLoadingDialog;

    @Override
    public void getData() {

    }

    public void uploadImageList(ArrayList<MultipartBody.Part> fileParts) {
        // Results come back to this presenter's onSuccess and onError.
        PostRequestUtil.uploadImageList(fileParts, this);
    }

    public void uploadImage(ArrayList<MultipartBody.Part> fileParts) {
        PostRequestUtil.uploadImage(fileParts, this);
    }

    /**
     * 载入布局
     *
     * @param id
     */
    private void showDialogZdy(int id) {
        // The confirm button with id btn_conform is the only control wired here, and it just
        // cancels the dialog.
        View view = LayoutInflater.from(getView().getContext()).inflate(id, null);
        Button button = view.findViewById(R.id.btn_conform);
        final Dialog activityDialog = DialogUtils.showDialog(getView().getActivity(), view, Gravity.CENTER, true, ViewGroup.LayoutParams.MATCH_PARENT);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityDialog.cancel();
            }
        });
    }

    /**
     * 载入布局
     *
     * @param id
     */
    private void showDialog(int id) {
        // This method wires the dialog exactly as showDialogZdy does; the two differ only in the
        // layouts the click handler passes in.
        View view = LayoutInflater.from(getView().getContext()).inflate(id, null);
        Button button = view.findViewById(R.id.btn_conform);
        final Dialog activityDialog = DialogUtils.showDialog(getView().getActivity(), view, Gravity.CENTER, true, ViewGroup.LayoutParams.MATCH_PARENT);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityDialog.cancel();
            }
        });
    }

    private void saveProject() {
        // Every value is copied from the page into the page's own map, together with the current
        // token.
        if (getView() != null && getView().getMap() != null) {
            Map<String, String> map = getView().getMap();
            map.put("type", getView().getProjectType());
            map.put("title", getView().getProjectTitle());
            map.put("publicDonationNumber", getView().getBianhao());
            map.put("targetAmount", getView().getMoney());
            map.put("startTime",getView().getStartTime());
            map.put("endTime",getView().getEndTime());
            // For example, after one successful single upload this holds a JSON array with one
            // image object.
            map.put("image1", imagesJson);
            map.put("token", AccountManager.getInstance().getToken());
            Bundle bundle = new Bundle();
            // The map is put into the bundle as a Serializable, so the page's map object has to
            // implement Serializable.
            bundle.putSerializable("map", (Serializable) map);
            IntentUtil.startActivity(getView().getContext(), CKDescriptionProjectActivity.class, bundle);
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (getView() == null) return;

        // A list result comes from uploadImageList: every model is appended, the JSON is rebuilt
        // from the whole of mData, and the flow moves on to the editor page.
        if (object instanceof ArrayList) {
            ArrayList<ImageModel> imageModelArrayList = (ArrayList) object;
            mData.addAll(imageModelArrayList);
            dismissLoadingDialog();

            imagesJson = new Gson().toJson(mData);

            saveProject();

        } else if (object instanceof ImageModel) {
            if (object != null) {
                ImageModel imageModel = (ImageModel) object;
                // Error code 0 keeps the image and continues, code 1 shows a failure toast, and
                // any other code just dismisses the dialog and stops the flow.
                if (imageModel.getError() == 0) {
                    dismissLoadingDialog();

                    mData.add(imageModel);

                    imagesJson = new Gson().toJson(mData);
                    saveProject();
                } else if (imageModel.getError() == 1) {
                    ToastUtil.showToast("上传单张图片失败");
                    dismissLoadingDialog();
                } else {
                    dismissLoadingDialog();
                }
            } else {
                dismissLoadingDialog();
            }
        } else if (object instanceof GYBaseResponse){
            GYBaseResponse response = (GYBaseResponse)object;
            if (response.isSuccess()){
                ToastUtil.showToast("发布成功，请等待审核");
                // On a successful save this page closes, and a MessageEvent with the text
                // returnMain is posted on the default EventBus.
                getView().finish();
                EventBus.getDefault().post(new MessageEvent("returnMain"));
            } else {
                getView().setButtonClick(true);
            }

            dismissLoadingDialog();
        }
    }

    @Override
    public void onError(String error) {
        if (getView() == null) return;

        // Any request failure restores the button through setButtonClick(true) and hides the
        // dialog, with no toast.
        getView().setButtonClick(true);
        dismissLoadingDialog();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();

    }

    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ShapeLoadingDialog(getView());
        }

        // The settings are reapplied on every show, and the text always says images are uploading.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setLoadingText("图片上传中...");
        mLoadingDialog.show();
    }


    /**
     * 提交项目信息
     */
    private void submit() {
        // Cleared before validation, so even a submit that fails a check discards images gathered
        // earlier.
        mData.clear();

        // Checks run in this order, and only the first failing one shows its toast.
        if (StringUtils.isEmpty(getView().getProjectType())) {
            ToastUtil.showToast("请选择项目类型");
            return;
        }

        if (StringUtils.isEmpty(getView().getProjectTitle())) {
            ToastUtil.showToast("请填写项目标题");
            return;
        }

        if (StringUtils.isEmpty(getView().getBianhao())) {
            ToastUtil.showToast("请填写公开募捐编号");
            return;
        }

        if (StringUtils.isEmpty(getView().getMoney())) {
            ToastUtil.showToast("请填写目标金额");
            return;
        }

        if (!StringUtils.isEmpty(getView().getMoney())) {
            // Amounts above 50000 are refused: "50000" passes and "50000.5" fails. A value that is
            // not a number makes Double.valueOf throw NumberFormatException.
            if (Double.valueOf(getView().getMoney()) > 50000) {
                ToastUtil.showToast("目标金额最大不能超过50000");
                return;
            }
        }

        if (StringUtils.isEmpty(getView().getStartTime())) {
            ToastUtil.showToast("请填写项目起止时间");
            return;
        }

        if (StringUtils.isEmpty(getView().getEndTime())) {
            ToastUtil.showToast("请填写项目起止时间");
            return;
        }

        Date date = new Date();
        // The current time is formatted in the same minute-precision pattern and compared through
        // StringUtils.getDate. If the clock reads 10:30, a start time of 10:30 is rejected; 10:31
        // passes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String stime = format.format(date);
        if (StringUtils.getDate(getView().getStartTime()) <= StringUtils.getDate(stime)) {
            ToastUtil.showToast("项目开始时间不能在当前时间之前");
            return;
        }

        // The end time must be strictly later than the start time, so equal times are rejected
        // too.
        if (StringUtils.getDate(getView().getEndTime()) <= StringUtils.getDate(getView().getStartTime())) {
            ToastUtil.showToast("项目结束时间不能在项目开始时间之前");
            return;
        }

        // At least one cover file part has to be selected on the page.
        if (getView().getCoverFilePartList().size() == 0) {
            ToastUtil.showToast("请选择项目封面");
            return;
        }

        showLoadingDialog();
        // The dialog is shown before the page begins the upload, and the upload callbacks dismiss
        // it.
        getView().upLoadImg(1);
    }

    /**
     * 弹出时间选择框
     *
     * @param id
     */
    private void showSelectTimeDialog(final int id) {
        // The clicked view's id travels through the picker, so a single dialog serves both the
        // start and the end field.
        DialogUtils.showDateAndTimeDialog(getView(), 1990, 0, id, new OnTimePickListener() {
            @Override
            public void onSelect(String year, String month, String day, String hour, String minute, int type) {
                // The last character of year, month and day is dropped before they reach the page;
                // hour and minute are passed unchanged.
                getView().setDate(year.substring(0, year.length() - 1), month.substring(0,
                        month.length() - 1), day.substring(0, day.length() - 1), hour, minute, id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the page is gone are ignored.
        if (getView() == null) return;

        switch (v.getId()) {
            case R.id.tv_upload_guide:
                showDialogZdy(R.layout.dialog_upload_guide);
                break;
            case R.id.tv_reference_example_one:
                showDialog(R.layout.dialog_reference_example_one);
                break;
            case R.id.ll_start_time:
                showSelectTimeDialog(v.getId());
                break;
            case R.id.ll_end_time:
                showSelectTimeDialog(v.getId());
                break;

            case R.id.btn_submit:
                submit();
                break;
        }
    }
}
