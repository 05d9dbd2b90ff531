/*
 * Drives the organization application form. getData loads the "orgType" dictionary, and the date
 * and region pickers fill fields on the view. A submit tap runs submitAudit, which checks the
 * fields in order, shows the loading dialog and asks the view to upload the selected images. The
 * upload results arrive at onSuccess, which turns the image models into a JSON array and hands it
 * to orgSave. orgSave posts all the form fields with its own callback. The shared loading dialog
 * is closed on the error path, on a failed single upload and after every save response.
 */
package com.alvatix.yinuo.gy.login.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.alvatix.library.dialog.DialogUtils;
import com.alvatix.library.dialog.OnDatePickListener;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.login.activity.SubmitCompleteActivity;
import com.alvatix.yinuo.gy.login.activity.SubmitOrganizationInfoActivity;
import com.alvatix.yinuo.gy.model.CityModel;
import com.alvatix.yinuo.gy.model.CountyModel;
import com.alvatix.yinuo.gy.model.ImageModel;
import com.alvatix.yinuo.gy.model.ProvinceModel;
import com.alvatix.yinuo.gy.utils.ChooseCityDialog;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.PostRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.gy.utils.ValidatorUtil;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.mingle.widget.ShapeLoadingDialog;
import com.misc.internet.GYBaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

public class SubmitOrganizationInfoPresenter extends BasePresenter<SubmitOrganizationInfoActivity> implements View.OnClickListener, ChooseCityDialog.OnDataPickListener, RequestCallBack {

    /**
     * Created lazily on the first region tap and reused after that.
     */
    private ChooseCityDialog chooseCityDialog;

    @Override
    public void getData() {
        // The dictionary result comes back to onSuccess as a GYBaseResponse and is handled by that
        // method's first branch.
        GetRequestUtil.getDicList("orgType", SubmitOrganizationInfoPresenter.this);
    }

    @Override
    public void onSelect(ProvinceModel provinceModel, CityModel cityModel, CountyModel countyModel) {
        if (getView() != null) {
            getView().setChooseCity(provinceModel, cityModel, countyModel);
        }
    }

    /**
     * onSuccess treats an ArrayList result as the outcome of this multi-image upload.
     */
    public void uploadImageList(ArrayList<MultipartBody.Part> files) {
        PostRequestUtil.uploadImageList(files, SubmitOrganizationInfoPresenter.this);
    }

    /**
     * onSuccess treats an ImageModel result as the outcome of this single upload and checks its
     * error code before saving.
     */
    public void uploadImage(ArrayList<MultipartBody.Part> files) {
        PostRequestUtil.uploadImage(files, SubmitOrganizationInfoPresenter.this);
    }

    private void showChooseDateDialog() {
        DialogUtils.showDateDialog(getView(), 1990, 0, DialogUtils.DateType.YEAR_MONTH_DATE, new OnDatePickListener() {
            @Override
            public void onSelect(String year, String month, String day) {
                // Drops the last character of each picked string before passing it on, so a
                // five-character year string becomes its first four. An empty string here would
                // throw StringIndexOutOfBoundsException.
                getView().setYearMonthDate(year.substring(0, year.length() - 1), month.substring(0, month.length() - 1), day.substring(0, day.length() - 1));
            }
        });
    }

    /**
     * imageModelsStr is the Gson JSON array of uploaded image models, and it is sent as
     * "intelligenceImageUrl".
     */
    private void orgSave(String imageModelsStr) {
        if (getView() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cityId", getView().getmCityCode());
        params.put("cityName", getView().getmCity());
        params.put("countyId", getView().getmCountyCode());
        params.put("countyName", getView().getmCounty());
        params.put("establishTime", getView().getOrgEstablishTime());
        params.put("intelligenceImageUrl", imageModelsStr);
        params.put("legalIdCard", getView().getOrgPersonIdNum());
        params.put("legalName", getView().getOrgPersonName());
        params.put("legalNum", getView().getOrgPeopleNum());
        params.put("legalTel", getView().getOrgPersonMobile());
        params.put("legalType", getView().getOrgType());
        params.put("orgCode", getView().getOrgCode());
        params.put("orgName", getView().getOrgName());
        params.put("orgTel", getView().getOrgTel());
        params.put("provinceId", getView().getmProvinceCode());
        params.put("provinceName", getView().getmProvince());
        params.put("remark", getView().getOrgIntroduction());
        // The save uses its own callback rather than this presenter. Its response is a
        // GYBaseResponse, which the presenter's onSuccess would otherwise take for dictionary
        // data.
        PostRequestUtil.orgSava(params, new RequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && getView() != null) {
                    GYBaseResponse mSubmitOrganizationResponse = (GYBaseResponse) object;
                    if (mSubmitOrganizationResponse.isSuccess()) {
                        // Opens the completion screen with request code 1; this form screen stays
                        // open underneath it.
                        IntentUtil.startActivity(getView().getActivity(), SubmitCompleteActivity.class, 1);
                        Toaster.toast("申请成功");
                    } else {
                        if (StringUtils.isEmpty(mSubmitOrganizationResponse.getMsg())) {
                            Toaster.toast("提交失败");
                        } else {
                            Toaster.toast(mSubmitOrganizationResponse.getMsg());
                        }
                    }
                }
                // Runs on every success callback, including a null response or a screen that has
                // already been left, so the upload dialog always closes once the save answers.
                dismissLoadingDialog();
            }

            @Override
            public void onError(String errorMsg) {
                // A failed save only closes the dialog; a refused one has already shown the
                // server's message.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onSuccess(Object object) {
        if (getView() == null) {
            return;
        }
        if (object != null) {
            // Results are told apart by runtime type. A GYBaseResponse can only be the dictionary
            // here, because save responses go to orgSave's own callback.
            if (object instanceof GYBaseResponse) {
                //字典数据
                GYBaseResponse mDicResponse = (GYBaseResponse) object;
                if (mDicResponse.isSuccess()) {
                    // An unchecked raw cast; the view receives whatever list the dictionary
                    // response holds.
                    getView().setDicList((ArrayList) mDicResponse.getData());
                } else {
                    if (StringUtils.isEmpty(mDicResponse.getMsg())) {
                        Toaster.toast("请求失败");
                    } else {
                        Toaster.toast(mDicResponse.getMsg());
                    }
                }
            } else if (object instanceof ArrayList) {
                //上传多张图
                ArrayList<ImageModel> imageModelArrayList = (ArrayList<ImageModel>) object;
                // The loading dialog stays up through the save and is closed by orgSave's
                // callback.
                orgSave(new Gson().toJson(imageModelArrayList));
            } else if (object instanceof ImageModel) {
                //上传一张图
                ImageModel mImageModel = (ImageModel) object;
                // An error code of 0 counts as success. The single model is wrapped in a
                // one-element list, so orgSave receives the same JSON array shape as after a
                // multi-image upload.
                if (mImageModel.getError() == 0) {
                    ArrayList<ImageModel> imageModelList = new ArrayList<>();
                    imageModelList.add(mImageModel);
                    orgSave(new Gson().toJson(imageModelList));
                } else {
                    Toaster.toast("上传图片失败");
                    dismissLoadingDialog();
                }

            }
        }
    }

    @Override
    public void onError(String msg) {
        // The message is ignored. This path also catches dictionary request failures, in which
        // case dismissing a dialog that is null or already hidden does nothing.
        dismissLoadingDialog();
    }

    /**
     * Built on first use and then reused; showLoadingDialog resets its text on each show.
     */
    private ShapeLoadingDialog mLoadingDialog;

    private void showLoadingDialog(String content) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ShapeLoadingDialog(getView());
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setLoadingText(content);
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }

    private void showLocationDialog() {
        if (chooseCityDialog == null) {
            chooseCityDialog = new ChooseCityDialog();
        }
        chooseCityDialog.showCityDialog(getView(), SubmitOrganizationInfoPresenter.this);
    }

    /**
     * Checks run in the order the form shows them, and the first failure toasts and stops. Each
     * phone and ID number is checked for emptiness before its format is checked. The region is
     * tested through getAddress, while orgSave sends the province, city and county codes and names
     * separately.
     */
    private void submitAudit() {
        if (StringUtils.isEmpty(getView().getOrgName())) {
            Toaster.toast("请填写机构名称");
            return;
        }
        if (StringUtils.isEmpty(getView().getOrgTel())) {
            Toaster.toast("请填写机构联系方式");
            return;
        }
        if (StringUtils.isEmpty(getView().getAddress())) {
            Toaster.toast("请选择机构所在地区");
            return;
        }
        if (StringUtils.isEmpty(getView().getOrgType())) {
            Toaster.toast("请选择机构类型");
            return;
        }
        if (StringUtils.isEmpty(getView().getOrgPeopleNum())) {
            Toaster.toast("请填写机构人数");
            return;
        }
        if (StringUtils.isEmpty(getView().getOrgEstablishTime())) {
            Toaster.toast("请选择机构成立时间");
            return;
        }
        if (StringUtils.isEmpty(getView().getOrgPersonName())) {
            Toaster.toast("请填写机构负责人姓名");
            return;
        }
        if (StringUtils.isEmpty(getView().getOrgPersonMobile())) {
            Toaster.toast("请填写机构负责人手机号");
            return;
        }
        if (!ValidatorUtil.isMobile(getView().getOrgPersonMobile())) {
            Toaster.toast("请填写正确的手机号");
            return;
        }
        if (StringUtils.isEmpty(getView().getOrgPersonIdNum())) {
            Toaster.toast("请填写机构负责人身份证号");
            return;
        }
        if (!ValidatorUtil.isUId(getView().getOrgPersonIdNum())) {
            Toaster.toast("请填写正确的身份证号");
            return;
        }
        // At least one image part must be selected; an empty list stops submission before any
        // upload.
        if (getView().getFilePartList().size() <= 0) {
            Toaster.toast("请选择机构资质图片");
            return;
        }
        if (StringUtils.isEmpty(getView().getOrgIntroduction())) {
            Toaster.toast("请填写机构简要介绍");
            return;
        }
        // The dialog opened here stays up through the upload and the save; it is closed by
        // onError, by a failed single upload or by the save callback.
        showLoadingDialog("图片上传中...");
        getView().upLoadImg();


    }


    @Override
    public void onClick(View v) {
        if (getView() == null) {
            return;
        }
        // Taps on any other view id fall through the switch without effect.
        switch (v.getId()) {
            case R.id.ll_choose_date:
                showChooseDateDialog();
                break;
            case R.id.ll_location:
                showLocationDialog();
                break;
            case R.id.bt_submit:
                submitAudit();
                break;
        }
    }
}
