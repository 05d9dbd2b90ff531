/*
 * Form for creating an activity: title, type, sign-up and activity times, participant limit,
 * place, detailed address and a cover picture. Clicks and the limit radio group go to the
 * presenter, which can fill the form through setDate, setChooseCity, onActivityNumChecked and
 * reFreshData and can read it back through the getters. A picked cover is shown with Glide, and
 * every picked file is compressed with Luban on its own thread into a multipart part that
 * upLoadImg sends. The screen registers with EventBus in init and unregisters in onDestroy, and
 * closes itself on a "returnMain" message.
 */
package com.alvatix.yinuo.gy.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvatix.library.image.ImageUtil;
import com.alvatix.library.image.RecyclerImageView;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.presenter.InitiateActivitiesPresenter;
import com.alvatix.yinuo.gy.model.ActTypeAllModel;
import com.alvatix.yinuo.gy.model.CityModel;
import com.alvatix.yinuo.gy.model.CountyModel;
import com.alvatix.yinuo.gy.model.IntelligentModel;
import com.alvatix.yinuo.gy.model.ProvinceModel;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.gy.utils.EmojiUtil;
import com.alvatix.yinuo.gy.utils.FilePartUtil;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.gy.view.IntelligentItemView;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.bean.MessageEvent;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.view.RadioLayout;
import com.alvatix.yinuo.misc.view.RadioLayoutGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class InitiateActivitiesActivity extends BaseActivity<InitiateActivitiesActivity, InitiateActivitiesPresenter> {
    private EditText mActivityTile;
    private IntelligentItemView mActivityTypeItemView;
    private TextView mSignUpStartDate;
    private TextView mSignUpEndDate;
    private TextView mActivityStartDate;
    private TextView mActivityEndDate;
    private RadioLayoutGroup mRadioGroupActivityNum;
    private RadioLayout mRadioUnlimitedActivityNum;
    private RadioLayout mRadioInputActivityNum;
    private EditText mActivityNumEt;
    private TextView mActivityPlaceTv;
    private EditText mDetailedAddressEt;
    private ImageView mActivityImg;
    /**
     * Rebuilt by reFreshData and handed to the type picker view.
     */
    private ArrayList<IntelligentModel> mActivityTypeList = new ArrayList<>();

    /**
     * Each name and code pair is set together by setChooseCity and stays null until a place is
     * chosen.
     */
    private String mProvince;
    private String mProvinceCode;
    private String mCity;
    private String mCityCode;
    private String mCounty;
    private String mCountyCode;

    /**
     * Passed into ImageUtil.onActivityResult; when that call returns a File instead of paths, the
     * file is kept here for the next call.
     */
    private File mTempImageFile;

    /**
     * Filled by compression callbacks on other threads and replaced with a new list on each pick.
     */
    private ArrayList<MultipartBody.Part> filePartList = new ArrayList<>();
    private RecyclerImageView mActivityRecyclerView;
    /**
     * True only while the input-number radio is checked; false matches the unlimited default.
     */
    private boolean isActivityNum = false;


    @Override
    protected InitiateActivitiesPresenter createPresenter() {
        return new InitiateActivitiesPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiate_activities);
    }

    @Override
    protected void init() {
        super.init();
        // Must be paired with the unregister in onDestroy so the bus does not keep this activity.
        EventBus.getDefault().register(InitiateActivitiesActivity.this);
        mActivityTile = findViewById(R.id.et_activity_title);
        mActivityTypeItemView = findViewById(R.id.item_activity_type);
        mSignUpStartDate = findViewById(R.id.tv_sign_up_start_date);
        mSignUpEndDate = findViewById(R.id.tv_sign_up_end_date);
        mActivityStartDate = findViewById(R.id.tv_activity_start_date);
        mActivityEndDate = findViewById(R.id.tv_activity_end_date);
        mRadioGroupActivityNum = findViewById(R.id.radio_activity_num);
        mRadioUnlimitedActivityNum = findViewById(R.id.radio_unlimited_activity_num);
        mRadioInputActivityNum = findViewById(R.id.radio_input_activity_num);
        mActivityNumEt = findViewById(R.id.et_input_num);
        mActivityPlaceTv = findViewById(R.id.tv_activity_place);
        mDetailedAddressEt = findViewById(R.id.et_detailed_address);
        mActivityImg = findViewById(R.id.rl_select_img);

        mActivityTile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counted after trimming; a 16-character title shows the hint on every change but
                // is not cut.
                String content = s.toString().trim();
                if (content != null && content.length() > 15) {
                    Toaster.toast("建议不超过15个字符！");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // While the address field can scroll, the parent is asked not to steal the gesture, and it
        // is allowed again on ACTION_UP. Returning false lets the field handle the touch normally.
        mDetailedAddressEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mDetailedAddressEt.canScrollVertically(1) || mDetailedAddressEt.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                return false;
            }
        });

        // Both free-text fields get the same EmojiUtil filter.
        EmojiUtil.setEmojiFilter(mActivityTile);
        EmojiUtil.setEmojiFilter(mDetailedAddressEt);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The presenter listens to the radio group; onActivityNumChecked is public for applying
        // the checked id.
        mRadioGroupActivityNum.setOnCheckedChangeListener(mPresenter);
        findViewById(R.id.ll_sign_up_start_time).setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.ll_sign_up_end_time).setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.ll_activity_start_time).setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.ll_activity_end_time).setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.ll_activity_place).setOnClickListener(new ClickRepeat(mPresenter));
        mActivityImg.setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.btn_next).setOnClickListener(new ClickRepeat(mPresenter));
    }

    /**
     * Delivered on the main thread; any message other than "returnMain" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("returnMain")) {
            finish();
        }
    }

    /**
     * Unlimited clears and disables the field, so getActivityNum then returns the formatted empty
     * text. The input option only enables the field and keeps any earlier text. Other ids change
     * nothing.
     */
    public void onActivityNumChecked(int checkedId) {
        if (checkedId == R.id.radio_unlimited_activity_num) {
            isActivityNum = false;
            mActivityNumEt.setText("");
            mActivityNumEt.setEnabled(false);
        } else if (checkedId == R.id.radio_input_activity_num) {
            isActivityNum = true;
            mActivityNumEt.setEnabled(true);
        }
    }

    /**
     * All three models must be non-null. The label joins the names with no separator, so "A", "B"
     * and "C" show as "ABC".
     */
    public void setChooseCity(ProvinceModel provinceModel, CityModel cityModel, CountyModel countyModel) {
        mProvince = provinceModel.getProvinceName();
        mProvinceCode = StringUtils.formatString(provinceModel.getProvinceId());
        mCity = cityModel.getCityName();
        mCityCode = StringUtils.formatString(cityModel.getCityId());
        mCounty = countyModel.getCountyName();
        mCountyCode = StringUtils.formatString(countyModel.getCountyId());

        mActivityPlaceTv.setText(mProvince + mCity + mCounty);
    }

    /**
     * rowId is the id of the clicked row and picks the label. Hour and minute are appended
     * exactly as passed.
     */
    public void setDate(String year, String month, String day, String hour, String minute, int rowId) {
        switch (rowId) {
            case R.id.ll_sign_up_start_time:
                // The date part is built from the three values passed through formatInteger and
                // then formatDay, followed by a space and hour:minute.
                mSignUpStartDate.setText(StringUtils.formatDay(StringUtils.formatInteger(year), StringUtils.formatInteger(month), StringUtils.formatInteger(day)) + " " + hour + ":" + minute);
                break;
            case R.id.ll_sign_up_end_time:
                mSignUpEndDate.setText(StringUtils.formatDay(StringUtils.formatInteger(year), StringUtils.formatInteger(month), StringUtils.formatInteger(day)) + " " + hour + ":" + minute);
                break;
            case R.id.ll_activity_start_time:
                mActivityStartDate.setText(StringUtils.formatDay(StringUtils.formatInteger(year), StringUtils.formatInteger(month), StringUtils.formatInteger(day)) + " " + hour + ":" + minute);
                break;
            case R.id.ll_activity_end_time:
                mActivityEndDate.setText(StringUtils.formatDay(StringUtils.formatInteger(year), StringUtils.formatInteger(month), StringUtils.formatInteger(day)) + " " + hour + ":" + minute);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper returns either a File, which is kept, or a list of paths; a null result
        // leaves the preview and parts unchanged.
        List<String> list = null;
        Object object = ImageUtil.onActivityResult(this,
                requestCode, resultCode, data, mTempImageFile, null, null);
        if (object instanceof File) {
            mTempImageFile = (File) object;
        } else {
            list = (ArrayList<String>) object;
            if (list != null && list.size() > 0) {
                // Only the first path is previewed, centre-cropped, with the default image as
                // placeholder.
                Glide.with(this).setDefaultRequestOptions(new RequestOptions()
                        .centerCrop().placeholder(R.drawable.ic_activity_img_default))
                        .load(list.get(0)).into(mActivityImg);
            }
            if (list != null) {
                // Every picked path is compressed, not just the previewed one.
                setFilePartList((ArrayList<String>) list);
            }
        }
    }

    /**
     * Starts one thread per path, each running a Luban job that skips compression for files under
     * 10 KB. Parts are added when each job finishes, so their order need not match the pick order.
     */
    private void setFilePartList(final ArrayList<String> list) {
        // A new list drops the parts from the previous pick; its compressions still running add
        // to the old list.
        final ArrayList<MultipartBody.Part> parts = filePartList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            final File file = new File(list.get(i));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Luban.with(InitiateActivitiesActivity.this)
                            .load(file)
                            .ignoreBy(10)
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    // Rejects empty paths and paths ending in .gif, in any case,
                                    // such as "a.GIF".
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            })
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File zipFile) {
                                    parts.add(FilePartUtil.prepareFilePart("file", zipFile));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed file adds no part, and each failure shows its own
                                    // toast.
                                    Toaster.toast("图片压缩失败，请重新选择");
                                }
                            }).launch();

                }
            }).start();
        }
    }

    public ArrayList<MultipartBody.Part> getFileList() {
        // Returns the live list, which may still be growing while compressions run.
        return filePartList;
    }

    public void upLoadImg() {
        // Does nothing until at least one part has finished compressing; otherwise it sends the
        // parts present at that moment.
        if (mPresenter != null && filePartList.size() != 0) {
            mPresenter.uploadImage(filePartList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(InitiateActivitiesActivity.this);
    }

    public String getActivityTitle() {
        // The form getters return view text passed through formatString.
        return StringUtils.formatString(mActivityTile.getText());
    }

    public String getActivityType() {
        // The type is the id checked in the type picker, whose options come from reFreshData.
        return StringUtils.formatString(mActivityTypeItemView.getCheckId());
    }

    public boolean isActivityNum() {
        return isActivityNum;
    }

    public String getSingUpStartTime() {
        return StringUtils.formatString(mSignUpStartDate.getText());
    }

    public String getSingUpEndTime() {
        return StringUtils.formatString(mSignUpEndDate.getText());
    }

    public String getActivityStartTime() {
        return StringUtils.formatString(mActivityStartDate.getText());
    }

    public String getActivityEndTime() {
        return StringUtils.formatString(mActivityEndDate.getText());
    }

    public String getActivityNum() {
        return StringUtils.formatString(mActivityNumEt.getText());
    }

    public String getActivityPlace() {
        return StringUtils.formatString(mActivityPlaceTv.getText());
    }

    public String getProvince() {
        return mProvince;
    }

    public String getProvinceCode() {
        return mProvinceCode;
    }

    public String getCity() {
        return mCity;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getCounty() {
        return mCounty;
    }

    public String getCountyCode() {
        return mCountyCode;
    }

    public String getDetailAddress() {
        return StringUtils.formatString(mDetailedAddressEt.getText());
    }

    public void reFreshData(ArrayList<ActTypeAllModel> data) {
        // Clearing first means a repeated call replaces the options instead of adding duplicates.
        mActivityTypeList.clear();
        for (ActTypeAllModel item : data) {
            IntelligentModel model = new IntelligentModel();
            // Each option takes its label from infoName and its code from id.
            model.setName(item.getInfoName());
            model.setCode(item.getId());
            mActivityTypeList.add(model);
        }
        mActivityTypeItemView.setArray(mActivityTypeList);
    }
}
