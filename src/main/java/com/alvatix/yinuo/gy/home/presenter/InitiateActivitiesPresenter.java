/*
 * Drives the create-activity form. On load it fetches the list of activity types with the account
 * token and hands it to the screen. Click handlers open date-time pickers, a province-city-county
 * picker or the image chooser. The next button checks the fields in a fixed order, shows a loading
 * dialog and asks the screen to upload the chosen main image; the screen passes the multipart
 * parts back through uploadImage. The upload result returns to this presenter's own onSuccess and
 * onError, and a successful upload builds a parameter map with the image URL and opens the
 * description step with it.
 */
package com.alvatix.yinuo.gy.home.presenter;

import android.os.Bundle;
import android.view.View;

import com.alvatix.library.dialog.DialogUtils;
import com.alvatix.library.dialog.OnTimePickListener;
import com.alvatix.library.image.ImageUtil;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.activity.HDDescriptionProjectActivity;
import com.alvatix.yinuo.gy.home.activity.InitiateActivitiesActivity;
import com.alvatix.yinuo.gy.model.CityModel;
import com.alvatix.yinuo.gy.model.CountyModel;
import com.alvatix.yinuo.gy.model.ImageModel;
import com.alvatix.yinuo.gy.model.ProvinceModel;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.ChooseCityDialog;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.PostRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.alvatix.yinuo.misc.view.RadioLayoutGroup;
import com.mingle.widget.ShapeLoadingDialog;
import com.misc.internet.GYBaseResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

public class InitiateActivitiesPresenter extends BasePresenter<InitiateActivitiesActivity> implements View.OnClickListener, RadioLayoutGroup.OnCheckedChangeListener, ChooseCityDialog.OnDataPickListener, RequestCallBack {

    /**
     * Created on the first click on the place row and reused after that, so later clicks reopen
     * the same dialog instance.
     */
    private ChooseCityDialog chooseCityDialog;

    @Override
    public void getData() {
        //查找活动类型
        getActTypeAll();
    }

    /**
     * Only a non-null response whose GYBaseResponse reports success reaches the screen; errors are
     * ignored and leave the screen without a refresh.
     */
    private void getActTypeAll() {
        if (null != getView()) {
            GetRequestUtil.getActTypeAll(AccountManager.getInstance().getToken(), new RequestCallBack() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null) {
                        // The cast assumes this request always answers with a GYBaseResponse.
                        GYBaseResponse baseResponse = (GYBaseResponse) response;
                        if (baseResponse.isSuccess()) {
                            getView().reFreshData((ArrayList) baseResponse.getData());
                        }
                    }
                }

                @Override
                public void onError(String message) {

                }
            });

        }
    }

    /**
     * One method serves all four time rows: the clicked row's id goes to the picker and comes back
     * with the selection, so setDate can tell which field to fill.
     */
    private void showSelectTimeDialog(final int redId) {
        if (getView() != null) {
            DialogUtils.showDateAndTimeDialog(getView(), 1990, 0, redId, new OnTimePickListener() {
                @Override
                public void onSelect(String year, String month, String day, String hour, String min, int type) {
                    // Year, month and day each lose their last character before reaching the
                    // screen, so a 5-character value keeps its first 4; hour and minute pass
                    // unchanged, and an empty year, month or day would throw
                    // StringIndexOutOfBoundsException in substring.
                    getView().setDate(year.substring(0, year.length() - 1), month.substring(0, month.length() - 1), day.substring(0, day.length() - 1), hour, min, redId);
                }
            });
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        if (getView() != null) {
            switch (view.getId()) {
                // The four time rows share the same handling; only the id passed along differs.
                case R.id.ll_sign_up_start_time:
                    showSelectTimeDialog(view.getId());
                    break;
                case R.id.ll_sign_up_end_time:
                    showSelectTimeDialog(view.getId());
                    break;
                case R.id.ll_activity_start_time:
                    showSelectTimeDialog(view.getId());
                    break;
                case R.id.ll_activity_end_time:
                    showSelectTimeDialog(view.getId());
                    break;
                case R.id.ll_activity_place:
                    // Lazy creation keeps a single picker instance for the presenter's lifetime.
                    if (chooseCityDialog == null) {
                        chooseCityDialog = new ChooseCityDialog();
                    }
                    chooseCityDialog.showCityDialog(getView(), this);
                    break;
                case R.id.btn_next:
                    next();
                    break;
                case R.id.rl_select_img:
                    ImageUtil.startChooseImage(getView().getActivity(), 1);
                    break;
            }
        }
    }

    /**
     * 下一步
     */
    private void next() {
        // Checks follow the form order and stop at the first failure with a toast, so the upload
        // starts only when every check passes.
        if (StringUtils.isEmpty(getView().getActivityTitle())) {
            ToastUtil.showToast("请填写活动名称");
            return;
        }
        if (StringUtils.isEmpty(getView().getActivityType())) {
            ToastUtil.showToast("请选择活动类型");
            return;
        }
        if (StringUtils.isEmpty(getView().getSingUpStartTime())) {
            ToastUtil.showToast("请选择报名开始时间");
            return;
        }
        // Times are compared as "yyyy-MM-dd HH:mm" strings converted by StringUtils.getDate; with
        // <= an equal value also fails, so if the current minute is 10:30 a sign-up start of 10:30
        // is rejected and 10:31 passes.
        Date date = new Date();//取时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (StringUtils.getDate(getView().getSingUpStartTime()) <= StringUtils.getDate(formatter.format(date))) {
            ToastUtil.showToast("报名开始时间不能在当前时间之前");
            return;
        }
        if (StringUtils.isEmpty(getView().getSingUpEndTime())) {
            ToastUtil.showToast("请选择报名结束时间");
            return;
        }
        // Together with the checks below this enforces a strict chain: sign-up start < sign-up end
        // < activity start < activity end.
        if (StringUtils.getDate(getView().getSingUpEndTime()) <= StringUtils.getDate(getView().getSingUpStartTime())) {
            ToastUtil.showToast("报名结束时间不能在报名开始时间之前");
            return;
        }
        if (StringUtils.isEmpty(getView().getActivityStartTime())) {
            ToastUtil.showToast("请选择活动开始时间");
            return;
        }

        if (StringUtils.getDate(getView().getActivityStartTime()) <= StringUtils.getDate(getView().getSingUpEndTime())) {
            ToastUtil.showToast("活动开始时间不能在报名结束时间之前");
            return;
        }
        if (StringUtils.isEmpty(getView().getActivityEndTime())) {
            ToastUtil.showToast("请选择活动结束时间");
            return;
        }

        if (StringUtils.getDate(getView().getActivityEndTime()) <= StringUtils.getDate(getView().getActivityStartTime())) {
            ToastUtil.showToast("活动结束时间不能在活动开始时间之前");
            return;
        }
        // A headcount is required only when the screen reports the limited-number option as on.
        if (getView().isActivityNum()) {
            if (StringUtils.isEmpty(getView().getActivityNum())) {
                ToastUtil.showToast("请填写活动人数");
                return;
            }
        }
        if (StringUtils.isEmpty(getView().getActivityPlace())) {
            ToastUtil.showToast("请选择活动地点");
            return;
        }
        if (StringUtils.isEmpty(getView().getDetailAddress())) {
            ToastUtil.showToast("请输入详细地址");
            return;
        }

        // A main image is mandatory because the upload that follows supplies the URL that
        // saveActivity sends on.
        if (getView().getFileList().size() == 0) {
            ToastUtil.showToast("请选择活动主图");
            return;
        }
        // The dialog opens before the upload and is closed in onSuccess or onError.
        showLoadingDialog();
        getView().upLoadImg();
    }

    /**
     * Called by the screen with the image parts; this presenter is the callback, so the result
     * arrives in onSuccess or onError below.
     */
    public void uploadImage(ArrayList<MultipartBody.Part> filePart) {
        PostRequestUtil.uploadImage(filePart, this);
    }

    @Override
    public void onCheckedChanged(int checkedId, int checkedPosition) {
        // Only the checked id of the headcount group is forwarded; the position is not used.
        if (null != getView()) {
            getView().onActivityNumChecked(checkedId);
        }
    }

    @Override
    public void onSelect(ProvinceModel pickedProvince, CityModel pickedCity, CountyModel pickedCounty) {
        // The picked province, city and county go straight to the screen, which later supplies
        // their codes and names to saveActivity.
        if (null != getView()) {
            getView().setChooseCity(pickedProvince, pickedCity, pickedCounty);
        }
    }

    @Override
    public void onSuccess(Object response) {
        if (getView() != null) {
            // Only an ImageModel with error 0 goes on to saving; error 1 shows an upload-failure
            // toast, and any other code or response type just closes the dialog.
            if (response instanceof ImageModel) {
                ImageModel model = (ImageModel) response;
                if (model.getError() == 0) {
                    dismissLoadingDialog();
                    saveActivity(model.getUrl());
                } else if (model.getError() == 1) {
                    ToastUtil.showToast("上传图片失败");
                    dismissLoadingDialog();
                } else {
                    dismissLoadingDialog();
                }

            } else {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onError(String message) {
        // A failed upload only closes the dialog, with no message to the user.
        dismissLoadingDialog();
    }

    /**
     * Created on the first upload and reused for later ones.
     */
    private ShapeLoadingDialog mLoadingDialog;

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

    private void dismissLoadingDialog() {
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 保存活动
     */
    private void saveActivity(String url) {
        // Nothing is posted here: the values are packed for the description screen. isSignTime and
        // isTime are always "1", matching next(), which requires both time ranges.
        Map map = new HashMap();
        map.put("name", getView().getActivityTitle());
        map.put("type", getView().getActivityType());
        map.put("isSignTime", "1");
        map.put("signStartTime", getView().getSingUpStartTime());
        map.put("signEndTime", getView().getSingUpEndTime());
        map.put("isTime", "1");
        map.put("startTime", getView().getActivityStartTime());
        map.put("endTime", getView().getActivityEndTime());

        // With a limited headcount the map carries isNumber "1" and the count; otherwise isNumber
        // "0" and an empty number.
        if (getView().isActivityNum()) {
            map.put("isNumber", "1");
            map.put("number", getView().getActivityNum());
        } else {
            map.put("isNumber", "0");
            map.put("number", "");
        }

        map.put("provinceId", getView().getProvinceCode());
        map.put("provinceName", getView().getProvince());
        map.put("cityId", getView().getCityCode());
        map.put("cityName", getView().getCity());
        map.put("countyId", getView().getCountyCode());
        map.put("countyName", getView().getCounty());
        map.put("address", getView().getDetailAddress());
        map.put("imageUrl", url);
        Bundle bundle = new Bundle();
        // HashMap is Serializable, so the cast holds; the next screen receives the map under the
        // key "map".
        bundle.putSerializable("map", (Serializable) map);
        IntentUtil.startActivity(getView().getActivity(), HDDescriptionProjectActivity.class, bundle);

    }


}
