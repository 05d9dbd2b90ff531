/*
 * Form screen that collects an organization's registration details: typed fields, an organization
 * type picker, a location and founding date filled in from outside through public setters, and up
 * to two qualification images. Taps on the location row, the date row and the submit button all go
 * to the presenter, which can read every value back through the public getters. Picked images
 * return through onActivityResult, which rebuilds the shared filePartList of compressed multipart
 * parts that upLoadImg later hands to the presenter. The screen registers with EventBus in
 * initEvents, unregisters in onDestroy, and closes itself when a "returnLogin" message arrives.
 */
package com.alvatix.yinuo.gy.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.library.image.RecyclerImageView;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.login.presenter.SubmitOrganizationInfoPresenter;
import com.alvatix.yinuo.gy.model.CityModel;
import com.alvatix.yinuo.gy.model.CountyModel;
import com.alvatix.yinuo.gy.model.IntelligentModel;
import com.alvatix.yinuo.gy.model.ProvinceModel;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.gy.utils.EmojiUtil;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.gy.view.IntelligentItemView;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.bean.MessageEvent;
import com.alvatix.yinuo.misc.utils.BitmapUtil;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.misc.internet.InternetUtil;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubmitOrganizationInfoActivity extends BaseActivity<SubmitOrganizationInfoActivity, SubmitOrganizationInfoPresenter> {

    /**
     * Creates the presenter paired with this view; the rest of the class reaches it as mPresenter.
     */
    @Override
    protected SubmitOrganizationInfoPresenter createPresenter() {
        return new SubmitOrganizationInfoPresenter();
    }

    /**
     * Typed form inputs; each one is read back by a getOrg* getter through
     * StringUtils.formatString.
     */
    private EditText mOrganizationName, mOrganizationTelephone, mOrganizationPeopleNum, mOrganizationCode,
            mResponsiblePersonName, mResponsiblePersonMobile, mResponsiblePersonIdNum, mOrganizationIntroduction;
    private IntelligentItemView mOrganizationTypeView;
    private TextView mEstablishDate, mLocationTextView;
    private RecyclerImageView mAptitudeRecyclerView;
    private LinearLayout mLlChooseDate;
    /**
     * Location names and formatted ids, all null until setChooseCity runs, so the raw getters
     * below can return null before a location is chosen.
     */
    private String mProvince, mProvinceCode, mCity, mCityCode, mCounty, mCountyCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_organization_info);
    }


    /**
     * Binds the views, limits the image picker to two images, and puts trimmed-length caps of 15,
     * 15 and 500 characters plus an emoji filter on the code, person-name and introduction fields.
     */
    @Override
    protected void init() {
        super.init();

        mOrganizationName = findViewById(R.id.et_organization_name);
        mOrganizationTelephone = findViewById(R.id.et_organization_telephone);
        mOrganizationPeopleNum = findViewById(R.id.et_organization_people_num);
        mOrganizationCode = findViewById(R.id.et_organization_code);
        mResponsiblePersonName = findViewById(R.id.et_responsible_person_name);
        mResponsiblePersonMobile = findViewById(R.id.et_responsible_person_mobile);
        mResponsiblePersonIdNum = findViewById(R.id.et_responsible_person_id_num);
        mOrganizationIntroduction = findViewById(R.id.et_organization_introduction);
        mOrganizationTypeView = findViewById(R.id.item_organization_type);
        mLocationTextView = findViewById(R.id.tv_location);
        mLlChooseDate = findViewById(R.id.ll_choose_date);
        mEstablishDate = findViewById(R.id.tv_establish_date);
        mAptitudeRecyclerView = findViewById(R.id.aptitude_recycler_view);
        // Links the image view to this activity; results from picking images reach it later
        // through onActivityResult.
        mAptitudeRecyclerView.attachActivity(this);
        // With at most two images, upLoadImg only ever sees a count of 0, 1 or 2.
        mAptitudeRecyclerView.setMax(2);
        mAptitudeRecyclerView.setOnImageItemClickListener(new RecyclerImageView.OnImageItemClickListener() {
            @Override
            public void onAddImage(RecyclerImageView view, int id, ArrayList<String> imageList) {
                // Remembers which image view asked to add an image.
                mRecyclerId = id;
            }

            @Override
            public void onDeleteImage(RecyclerImageView view, int id, ArrayList<String> imageList) {
            }
        });
        //机构代码
        mOrganizationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is measured after trimming, so 16 visible characters trigger the cap
                // and the text is replaced by the first 15 characters of the trimmed string.
                // Surrounding spaces are dropped at the same time. The setText call fires this
                // watcher again, but with only 15 characters, so it stops there.
                String str = s.toString().trim();
                if (str.length() > 15) {
                    Toaster.toast("输入字符过长！");
                    mOrganizationCode.setText(str.substring(0, 15));
                    // setText moves the cursor to the start, so focus and selection are set again
                    // to put the cursor back at the end of the cut text.
                    mOrganizationCode.requestFocus();
                    mOrganizationCode.setSelection(mOrganizationCode.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //责任人
        mResponsiblePersonName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same 15-character trimmed cap as the organization code; for example, pasting 20
                // characters leaves the first 15.
                String str = s.toString().trim();
                if (str.length() > 15) {
                    Toaster.toast("输入字符过长！");
                    mResponsiblePersonName.setText(str.substring(0, 15));
                    mResponsiblePersonName.requestFocus();
                    mResponsiblePersonName.setSelection(mResponsiblePersonName.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //机构简介
        mOrganizationIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A 500-character cap on the trimmed introduction; pasting 520 characters keeps
                // the first 500 and shows the limit message.
                String str = s.toString().trim();
                if (str.length() > 500) {
                    Toaster.toast("机构简要介绍不能超过500字符！");
                    mOrganizationIntroduction.setText(str.substring(0, 500));
                    mOrganizationIntroduction.requestFocus();
                    mOrganizationIntroduction.setSelection(mOrganizationIntroduction.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        EmojiUtil.setEmojiFilter(mOrganizationCode);
        EmojiUtil.setEmojiFilter(mResponsiblePersonName);
        EmojiUtil.setEmojiFilter(mOrganizationIntroduction);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Registration here pairs with the unregister in onDestroy and lets the @Subscribe method
        // below receive events.
        EventBus.getDefault().register(this);
        // The location, date and submit clicks all go to the presenter, which tells them apart by
        // view id; each listener is wrapped in ClickRepeat.
        findViewById(R.id.ll_location).setOnClickListener(new ClickRepeat(mPresenter));
        mLlChooseDate.setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.bt_submit).setOnClickListener(new ClickRepeat(mPresenter));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every result, whatever its request code, goes to the image view first so its path list is
     * current, and is then followed by a rebuild of filePartList, which compresses all chosen
     * images again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAptitudeRecyclerView.onActivityResult(requestCode, resultCode, data);
        getFilePartList();
    }

    /**
     * Runs on the main thread. ChangePasswordPresenter posts "returnLogin" after a successful
     * password reset, and this screen finishes when it receives that message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getMessage().equals("returnLogin")) {
            finish();
        }
    }

    //图片上传
    public void upLoadImg() {
        // Uses filePartList as last rebuilt in onActivityResult. Two images go to uploadImageList;
        // one image, or none, goes to uploadImage, so with no images that call gets an empty list.
        if (mPresenter != null) {
            int size = mAptitudeRecyclerView.getStrings().size();
            if (size > 0) {
                if (size > 1) {
                    //多张图片上传
                    mPresenter.uploadImageList(filePartList);
                } else {
                    //单张图片上传
                    mPresenter.uploadImage(filePartList);
                }
            } else {
                //单张图片上传
                mPresenter.uploadImage(filePartList);
            }
        }
    }

    /**
     * Stores each level's name and formatted id, then shows the names joined with no separator;
     * names "A", "B" and "C" display as "ABC", which getAddress returns later. All three models
     * are dereferenced.
     */
    public void setChooseCity(ProvinceModel provinceModel, CityModel cityModel, CountyModel countyModel) {
        mProvince = provinceModel.getProvinceName();
        mProvinceCode = StringUtils.formatString(provinceModel.getProvinceId());
        mCity = cityModel.getCityName();
        mCityCode = StringUtils.formatString(cityModel.getCityId());
        mCounty = countyModel.getCountyName();
        mCountyCode = StringUtils.formatString(countyModel.getCountyId());
        mLocationTextView.setText(mProvince + mCity + mCounty);
    }

    /**
     * Converts year, month and day to integers and shows the formatted date; getOrgEstablishTime
     * returns this displayed text.
     */
    public void setYearMonthDate(String year, String month, String day) {
        mEstablishDate.setText(StringUtils.formatDay(StringUtils.formatInteger(year), StringUtils.formatInteger(month), StringUtils.formatInteger(day)));
    }

    /**
     * A null or empty list is ignored, so the picker keeps the options it already had.
     */
    public void setDicList(ArrayList<IntelligentModel> dicTypeList) {
        if (dicTypeList != null && dicTypeList.size() != 0) {
            mOrganizationTypeView.setArray(dicTypeList);
        }
    }

    public String getOrgName() {
        return StringUtils.formatString(mOrganizationName.getText());
    }

    public String getOrgTel() {
        return StringUtils.formatString(mOrganizationTelephone.getText());
    }

    public String getOrgPeopleNum() {
        return StringUtils.formatString(mOrganizationPeopleNum.getText());
    }

    public String getOrgCode() {
        return StringUtils.formatString(mOrganizationCode.getText());
    }

    public String getOrgPersonName() {
        return StringUtils.formatString(mResponsiblePersonName.getText());
    }

    public String getOrgPersonMobile() {
        return StringUtils.formatString(mResponsiblePersonMobile.getText());
    }

    public String getOrgPersonIdNum() {
        return StringUtils.formatString(mResponsiblePersonIdNum.getText());
    }

    public String getOrgIntroduction() {
        return StringUtils.formatString(mOrganizationIntroduction.getText());
    }

    /**
     * Returns the id currently checked in the type picker rather than its label.
     */
    public String getOrgType() {
        return StringUtils.formatString(mOrganizationTypeView.getCheckId());
    }

    public String getOrgEstablishTime() {
        return StringUtils.formatString(mEstablishDate.getText());
    }

    /**
     * Id of the image view that last asked to add an image.
     */
    private int mRecyclerId;
    /**
     * Only one list instance is ever used; getFilePartList clears it and fills it again.
     */
    private ArrayList<MultipartBody.Part> filePartList = new ArrayList<>();

    /**
     * For each chosen path, it saves a smaller bitmap and wraps it as a multipart part under the
     * field name "file", so two images give two parts with the same name. Each call discards the
     * previous parts.
     */
    public ArrayList<MultipartBody.Part> getFilePartList() {
        filePartList.clear();
        for (int i = 0; i < mAptitudeRecyclerView.getStrings().size(); i++) {
            filePartList.add(InternetUtil.prepareFilePart("file", BitmapUtil.saveBitmapSmall(mAptitudeRecyclerView.getStrings().get(i))));
        }
        return filePartList;
    }

    public String getAddress() {
        return StringUtils.formatString(mLocationTextView.getText());
    }

    public String getmProvince() {
        return mProvince;
    }

    public String getmProvinceCode() {
        return mProvinceCode;
    }

    public String getmCity() {
        return mCity;
    }

    public String getmCityCode() {
        return mCityCode;
    }

    public String getmCounty() {
        return mCounty;
    }

    public String getmCountyCode() {
        return mCountyCode;
    }

    public String getImgUrl() {
        return "";
    }
}
