/*
 * Shows one activity's details and its sign-up list. init binds the views, reads the "map" and
 * "id" extras, and asks the presenter for the detail and the sign-up list when the id is
 * non-empty. If a map was passed, it fills the screen from that map at once. The presenter reports
 * back through setDetailData and setConfirmData, which overwrite the same views. The "fl_more"
 * click goes to the presenter, and getId exposes the id, since the two request methods take no
 * arguments.
 */
package com.alvatix.yinuo.gy.project.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.ActivityDetailModel;
import com.alvatix.yinuo.gy.model.ConfirmModel;
import com.alvatix.yinuo.gy.project.adapter.ProjectConfirmAdapter;
import com.alvatix.yinuo.gy.project.presenter.ActivityDetailPresenter;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.URLImageGetter;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.utils.DrawableUtil;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Map;

public class ActivityDetailActivity
        extends BaseActivity<ActivityDetailActivity, ActivityDetailPresenter> {

    private ImageView mActivityMainImg;
    private TextView mActivityTypeTv;
    private TextView mActivityTitleTv;
    private TextView mOrgNameTv;
    private TextView mActivityStateTv;
    private TextView mActivityTimeTv;
    private TextView mActivityAddressTv;
    private TextView mActivityStartAndEndTimeTv;
    private TextView mActivityNumTv;
    private TextView mActivityDetailOrgNameTv;
    private TextView mOrgMobileTv;
    private TextView mActivityDescTv;
    private TextView mNumberAllTextView;
    private TextView mNumberTextView;
    private LinearLayout mBackLinearLayout;

    private RecyclerView mSignUpRecyclerView;
    private ProjectConfirmAdapter mSignUpAdapter;
    /**
     * This list instance is handed to the adapter, so setConfirmData edits it in place instead of
     * replacing it; notifyDataSetChanged then redraws from the same object.
     */
    private ArrayList<ConfirmModel> mConfirmData = new ArrayList<>();
    private LinearLayout mSignUpLL;

    /**
     * Optional preview values keyed "imageUrl", "name", "type", "signEndTime", "startTime",
     * "endTime", "number" and "content".
     */
    private Map<String, String> map;
    private DisplayImageOptions options;

    private String mId;

    @Override
    protected ActivityDetailPresenter createPresenter() {
        return new ActivityDetailPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
    }

    @Override
    protected void init() {
        super.init();
        mActivityMainImg = findViewById(R.id.iv_main);
        mActivityTypeTv = findViewById(R.id.img_activity_type);
        mActivityTitleTv = findViewById(R.id.tv_activity_title);
        mOrgNameTv = findViewById(R.id.tv_activity_org_name);
        mActivityStateTv = findViewById(R.id.tv_activity_state);
        mActivityTimeTv = findViewById(R.id.tv_activity_time);
        mActivityAddressTv = findViewById(R.id.tv_activity_address);
        mActivityStartAndEndTimeTv = findViewById(R.id.tv_activity_start_end_time);
        mActivityNumTv = findViewById(R.id.tv_activity_num);
        mActivityDetailOrgNameTv = findViewById(R.id.tv_activity_detail_org_name);
        mOrgMobileTv = findViewById(R.id.tv_org_mobile);
        mActivityDescTv = findViewById(R.id.tv_activity_desc);
        mBackLinearLayout = findViewById(R.id.ll_back);
        mNumberAllTextView = findViewById(R.id.tv_number_all);
        mNumberTextView = findViewById(R.id.tv_number);
        mSignUpLL = findViewById(R.id.ll_sign_up);


        // The presenter is the click listener for this view, so it handles the tap.
        findViewById(R.id.fl_more).setOnClickListener(mPresenter);

        mSignUpAdapter = new ProjectConfirmAdapter(this, mConfirmData,2);
        mSignUpRecyclerView = findViewById(R.id.recycler_image_view);
        // The sign-up entries scroll as a single horizontal row.
        mSignUpRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSignUpRecyclerView.setAdapter(mSignUpAdapter);

        map = (Map<String, String>) getIntent().getSerializableExtra("map");

        mId = getIntent().getStringExtra("id");

        // Both requests are skipped when the id is null or empty, so only the preview (if any) is
        // shown.
        if(mPresenter != null && !StringUtils.isEmpty(mId)){
            mPresenter.getActivityDetail();
            mPresenter.getSignUpList();
        }
        // These options are passed to URLImageGetter for images inside the HTML description. They
        // are built before initPreView runs, because initPreView passes them too.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)//加载时显示的图片
                .showImageForEmptyUri(R.mipmap.ic_launcher)//空的，显示的图片
                .showImageOnFail(R.mipmap.ic_launcher)//错误，显示的图片
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)             //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        if(map!=null){
            initPreView();
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();

    }

    /**
     * A null model leaves every view as it was, including any preview text.
     */
    public void setDetailData(ActivityDetailModel data) {
        if(data != null){
            Glide.with(this).setDefaultRequestOptions(DrawableUtil.getOptions(R.drawable.ic_activity_img_default))
                    .load(data.getImageUrl()).into(mActivityMainImg);
            mActivityTitleTv.setText(StringUtils.formatString(data.getName()));
            mActivityTypeTv.setText(data.getTypeDesc());

            if (!StringUtils.isEmpty(data.getType())) {
                String type = data.getType();
            }

            String state = data.getState();

            // The state code picks the label and the background. "0" means not started, "1" means
            // signing up and "2" means in progress. Any other value counts as ended, and "0"
            // shares the ended background.
            switch (state){
                case "0":
                    mActivityStateTv.setText("活动未开始");
                    mBackLinearLayout.setBackground(getResources().getDrawable(R.drawable.ic_activity_detail_end));
                    break;
                case "1":
                    mActivityStateTv.setText("活动正在报名中");
                    mBackLinearLayout.setBackground(getResources().getDrawable(R.drawable.ic_activity_detail_ing));

                    break;
                case "2":
                    mActivityStateTv.setText("活动正在进行中");
                    mBackLinearLayout.setBackground(getResources().getDrawable(R.drawable.ic_activity_detail));
                    break;
                default:
                    mActivityStateTv.setText("活动已结束");
                    mBackLinearLayout.setBackground(getResources().getDrawable(R.drawable.ic_activity_detail_end));
                    break;
            }

            // The organisation name and phone come from the logged-in account, not from the
            // activity model.
            mOrgNameTv.setText(StringUtils.formatString(AccountManager.getInstance().getOrgName()));

            // An empty sign-up deadline is shown as "无限制" (no limit) rather than as a blank.
            if (StringUtils.isEmpty(data.getSignEndTime())) {
                mActivityTimeTv.setText("无限制");
            } else {
                mActivityTimeTv.setText(StringUtils.formatString(data.getSignEndTime()));
            }

            if (StringUtils.isEmpty(data.getStartTime())) {
                mActivityStartAndEndTimeTv.setText("无限制");
            } else {
                // Only the start time is checked. For example, start "09:00" and end "17:00" show
                // "09:00 - 17:00". The preview path joins them without spaces.
                mActivityStartAndEndTimeTv.setText(data.getStartTime() + " - " + data.getEndTime());
            }

            if (StringUtils.isEmpty(data.getNumber())) {
                mActivityNumTv.setText("无限制");
            } else {
                mActivityNumTv.setText(StringUtils.formatString(data.getActivityEntryList().size()));
            }
            // The "/limit" suffix is hidden both when there is no limit and when the limit is 0.
            if (StringUtils.isEmpty(data.getNumber())||data.getNumber() == 0) {
                mNumberAllTextView.setVisibility(View.GONE);
            }else{
                mNumberAllTextView.setVisibility(View.VISIBLE);
                mNumberAllTextView.setText("/" + data.getNumber());
            }

            mActivityAddressTv.setText(data.getAddress());
            mActivityDetailOrgNameTv.setText(StringUtils.formatString(AccountManager.getInstance().getOrgName()));
            mOrgMobileTv.setText(StringUtils.formatString(AccountManager.getInstance().getOrgTel()));
            // The HTML content is parsed into styled text. URLImageGetter loads each embedded
            // image into this same TextView, using the display options built in init.
            mActivityDescTv.setText(Html.fromHtml(StringUtils.formatString(data.getContent()), new URLImageGetter(StringUtils.formatString(data.getContent()),this,mActivityDescTv, options), null));
        }

    }

    /**
     * Fills the screen from the passed map before the network detail arrives. Unlike
     * setDetailData, it sets no state text or background, shows the map's "number" directly
     * instead of an entry count, and leaves the "/limit" label untouched.
     */
    private void initPreView(){

        Glide.with(this).setDefaultRequestOptions(DrawableUtil.getOptions(R.drawable.ic_activity_img_default))
                .load(map.get("imageUrl")).into(mActivityMainImg);
        mActivityTitleTv.setText(StringUtils.formatString(map.get("name")));

        if (!StringUtils.isEmpty(map.get("type"))) {
            String type = map.get("type");
        }
        mOrgNameTv.setText(StringUtils.formatString(AccountManager.getInstance().getOrgName()));

        if (StringUtils.isEmpty(map.get("signEndTime"))) {
            mActivityTimeTv.setText("无限制");
        } else {
            mActivityTimeTv.setText(StringUtils.formatString(map.get("signEndTime")));
        }

        if (StringUtils.isEmpty(map.get("startTime"))) {
            mActivityStartAndEndTimeTv.setText("无限制");
        } else {
            mActivityStartAndEndTimeTv.setText(map.get("startTime") + "-" + map.get("endTime"));
        }

        if (StringUtils.isEmpty(map.get("number"))) {
            mActivityNumTv.setText("无限制");
        } else {
            mActivityNumTv.setText(StringUtils.formatString(map.get("number")));
        }

        mOrgMobileTv.setText(StringUtils.formatString(AccountManager.getInstance().getOrgTel()));
        mActivityDetailOrgNameTv.setText(StringUtils.formatString(AccountManager.getInstance().getOrgName()));
        mActivityDescTv.setText(Html.fromHtml(StringUtils.formatString(map.get("content")), new URLImageGetter(StringUtils.formatString(map.get("content")),this,mActivityDescTv, options), null));
    }

    public String getId() {
        return mId;
    }

    /**
     * Clears first, so repeated callbacks never stack up entries. A null or empty result hides the
     * sign-up section. Otherwise the count label shows the size, e.g. 4 entries give "4". The
     * adapter is notified in both cases.
     */
    public void setConfirmData(ArrayList<ConfirmModel> data) {
        mConfirmData.clear();
        if(data==null||data.size()==0){
            mSignUpLL.setVisibility(View.GONE);
        }else{
            mConfirmData.addAll(data);
            mNumberTextView.setText(""+data.size());
        }
        mSignUpAdapter.notifyDataSetChanged();
    }
}
