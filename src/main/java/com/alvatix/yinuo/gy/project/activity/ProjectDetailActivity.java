/*
 * Shows one fundraising project. It reads the project id and a type from the launching intent,
 * binds the views and image options in init, and wires the click handlers and both list adapters
 * in initEvents. On every onResume it asks the presenter for the project. setData and
 * setConfirmData fill the views with the loaded project and its confirm list, refilling in place
 * the lists the adapters were built over and then notifying the adapters. A description longer
 * than 100 characters is shown cut short, and the toggle row switches between that and the full
 * HTML text through setOpenOrClose.
 */
package com.alvatix.yinuo.gy.project.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.ConfirmModel;
import com.alvatix.yinuo.gy.model.ProjectDetailModel;
import com.alvatix.yinuo.gy.project.adapter.ProjectConfirmAdapter;
import com.alvatix.yinuo.gy.project.adapter.ProjectDetailImgAdapter;
import com.alvatix.yinuo.gy.project.presenter.ProjectDetailPresenter;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.gy.utils.URLImageGetter;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.view.RadioLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class ProjectDetailActivity extends BaseActivity<ProjectDetailActivity, ProjectDetailPresenter> {
    private RecyclerView mProjectDetailImgRecyclerView;
    private RecyclerView mProjectDetailRecyclerView;
    private ProjectDetailImgAdapter mProjectDetailImgAdapter;
    private ProjectConfirmAdapter mProjectConfirmAdapter;
    /**
     * Backs the image grid adapter; setData clears and refills this same list in place, then
     * notifies the adapter.
     */
    private ArrayList<ProjectDetailModel.Image1Bean> mImgData = new ArrayList<>();
    private TextView mProjectTitleTv;
    private TextView mProjectProgressTv;
    private TextView mTargetAmountTv;
    private TextView mReachedAmountTv;
    private TextView mDonationNumTv;
    private TextView mOrgNameTv;
    private TextView mOrgNumberTv;
    private ImageView mPersonImg;
    private TextView mPersonNameTv;
    private TextView mPersonAgeTv;
    private TextView mPersonGenderTv;
    private TextView mPersonGradeTv;
    private TextView mProjectDetailDescTv;
    private RadioLayout mOpenAllRl;
    private TextView mConfirmNumTv;
    private TextView mEstablishDataTv;
    /**
     * Backs the confirm adapter and is returned by getmConfirmData; setConfirmData refills it in
     * place.
     */
    private ArrayList<ConfirmModel> mConfirmData = new ArrayList<>();
    /**
     * Built in init and handed to every URLImageGetter that renders the description HTML.
     */
    private DisplayImageOptions options;
    private ProgressBar mProgress;
    /**
     * Full formatted description, kept so setOpenOrClose can switch between it and the cut form;
     * it is empty until setData runs, so a toggle before then just hides the toggle row.
     */
    private String mProjectDescStr = "";
    /**
     * Raw total-money string from the last project loaded, returned by getTotalMoney; null before
     * setData runs.
     */
    private String totalMoney;
    private Button mSubmitBt;
    private LinearLayout mFundraisingLl;
    private LinearLayout mOverLl;
    private String id;
    /**
     * Intent extra "type", 0 when absent; only 3 and 4 choose a title bar text.
     */
    private int  mType;

    @Override
    protected ProjectDetailPresenter createPresenter() {
        return new ProjectDetailPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
    }

    @Override
    protected void init() {
        super.init();
        id = getIntent().getStringExtra("id");
        mType = getIntent().getIntExtra("type", 0);
        // Types 3 and 4 put their label in the title bar view; every other value, including the
        // default 0, goes through setTitle instead.
        switch (mType){
            case 3:
                getTitleBarView().setTitle("多对一");
                break;
            case 4:
                getTitleBarView().setTitle("一对一");
                break;
            default:
                setTitle("筹款详情");
                break;
        }
        mProjectTitleTv = findViewById(R.id.tv_project_title);
        mProjectProgressTv = findViewById(R.id.tv_project_detail_progress);
        mProgress = findViewById(R.id.progress);
        mTargetAmountTv = findViewById(R.id.tv_target_amount);
        mReachedAmountTv = findViewById(R.id.tv_reached_amount);
        mDonationNumTv = findViewById(R.id.tv_donation_num);
        mOrgNameTv = findViewById(R.id.tv_org_name);
        mOrgNumberTv = findViewById(R.id.tv_org_number);
        mPersonImg = findViewById(R.id.img_person);
        mPersonNameTv = findViewById(R.id.tv_person_name);
        mPersonAgeTv = findViewById(R.id.tv_person_age);
        mPersonGenderTv = findViewById(R.id.tv_person_gender);
        mPersonGradeTv = findViewById(R.id.tv_person_grade);
        mProjectDetailDescTv = findViewById(R.id.tv_project_detail_desc);
        mProjectDetailImgRecyclerView = findViewById(R.id.project_detail_img);
        mProjectDetailRecyclerView = findViewById(R.id.project_confirm_recycler_view);
        mOpenAllRl = findViewById(R.id.rl_checked);
        mConfirmNumTv = findViewById(R.id.tv_confirm_num);
        mEstablishDataTv = findViewById(R.id.tv_establish_data);
        mSubmitBt = findViewById(R.id.btn_next);
        mFundraisingLl = findViewById(R.id.ll_fundraising);
        mOverLl = findViewById(R.id.ll_over);
        // Placeholders that show 0 until setData and setConfirmData supply real values.
        mProjectProgressTv.setText(getResources().getString(R.string.project_progress, "0") + "%");
        mConfirmNumTv.setText(getResources().getString(R.string.project_detail_confirm_num, "0"));

        // Loading, empty URI and failure all show the launcher icon; images are cached in memory
        // and on disk, decoded as RGB_565 and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mOpenAllRl.setOnClickListener(new ClickRepeat(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the checked state first, so setOpenOrClose receives the new state: checked
                // expands the text and unchecked collapses it.
                mOpenAllRl.setChecked(!mOpenAllRl.isChecked());
                setOpenOrClose(mOpenAllRl.isChecked());
            }
        }));
        // The button and the three rows each pass their clicks to the presenter through their own
        // ClickRepeat wrapper.
        mSubmitBt.setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.ll_confirm).setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.ll_info).setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.ll_love_record).setOnClickListener(new ClickRepeat(mPresenter));
        // The adapters are built here, so setData and setConfirmData, which notify them, must only
        // run after initEvents.
        mProjectDetailImgAdapter = new ProjectDetailImgAdapter(this, mImgData);
        mProjectConfirmAdapter = new ProjectConfirmAdapter(this, mConfirmData, 1);
        // Images appear in a three-column grid; confirm entries scroll in one horizontal row.
        mProjectDetailImgRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mProjectDetailImgRecyclerView.setAdapter(mProjectDetailImgAdapter);
        mProjectDetailRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mProjectDetailRecyclerView.setAdapter(mProjectConfirmAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requests the project on every resume, so coming back to this screen refreshes it;
        // skipped when there is no presenter.
        if (mPresenter != null) {
            mPresenter.getProjectDetail();
        }
    }

    public void setData(ProjectDetailModel projectDetailModel) {
        // The list is cleared even for a null model, but the adapter is only notified inside the
        // non-null branch.
        mImgData.clear();
        if (projectDetailModel != null) {
            totalMoney = projectDetailModel.getTotalMoney();
            int progress = 0;
            try {
                double targetAmount = StringUtils.formatDouble(projectDetailModel.getTargetAmount());
                double raisedAmount = StringUtils.formatDouble(projectDetailModel.getTotalMoney());
                // At or past the target, progress is pinned at 100 and residue picks the layout:
                // zero residue hides the button and the progress block and shows the funds-used-up
                // block; any other residue shows only the button.
                if (raisedAmount >= targetAmount) {
                    try {
                        if (projectDetailModel.getResidue() == 0) {
                            mSubmitBt.setVisibility(View.GONE);//不显示按钮
                            mFundraisingLl.setVisibility(View.GONE);// 不显示筹款进度
                            mOverLl.setVisibility(View.VISIBLE);//显示资金已用完
                        } else {
                            mSubmitBt.setVisibility(View.VISIBLE);//显示按钮
                            mFundraisingLl.setVisibility(View.GONE);// 不显示筹款进度
                            mOverLl.setVisibility(View.GONE);//不显示资金已用完
                        }
                    } catch (Exception e) {

                    }
                    progress = 100;
                } else {
                    //金额不够
                    mSubmitBt.setVisibility(View.GONE);//不显示按钮
                    mFundraisingLl.setVisibility(View.VISIBLE);// 显示筹款进度
                    mOverLl.setVisibility(View.GONE);//不显示资金已用完
                    // Below the target, progress is the whole percentage, truncated by the int
                    // cast: a target of 5000 and 1250 raised give 1250 * 100 / 5000 = 25.
                    progress = (int) (raisedAmount * 100 / targetAmount);
                }

            } catch (Exception e) {
                // If parsing or the layout steps throw, progress falls back to 0, and the
                // visibility changes already made stay as they are.
                progress = 0;
            }

            // A literal % is appended to the formatted string, and the same number drives the
            // progress bar.
            mProjectProgressTv.setText(getResources().getString(R.string.project_progress, progress + "") + "%");
            mProgress.setProgress(progress);
            mProjectTitleTv.setText(StringUtils.formatString(projectDetailModel.getTitle()));
            mTargetAmountTv.setText(StringUtils.formatString(projectDetailModel.getTargetAmount()));
            mReachedAmountTv.setText(StringUtils.formatString(projectDetailModel.getTotalMoney()));
            mDonationNumTv.setText(StringUtils.formatString(projectDetailModel.getHelpNum()));
            mOrgNameTv.setText("发起机构：" + StringUtils.formatString(projectDetailModel.getOrgName()));
            mOrgNumberTv.setText("公开募捐编号：" + StringUtils.formatString(projectDetailModel.getPublicDonationNumber()));
            // Clazz "1" marks a project for one named person, with a photo from the first Image1
            // entry (none when the list is empty), name, age, grade and gender. Any other value
            // hides all of these views.
            if ("1".equals(projectDetailModel.getClazz())) {
                if (projectDetailModel.getImage1().size() != 0) {
                    Glide.with(this).load(projectDetailModel.getImage1().get(0).getUrl()).into(mPersonImg);
                }
                mPersonNameTv.setText(StringUtils.formatString(projectDetailModel.getName()));
                mPersonAgeTv.setText(StringUtils.formatString(projectDetailModel.getAge() + "岁"));
                // Grade codes 1, 2 and 3 map to three school-level labels; any other code leaves
                // the grade text unchanged.
                if ("1".equals(projectDetailModel.getGrade())) {
                    mPersonGradeTv.setText("小学");
                } else if ("2".equals(projectDetailModel.getGrade())) {
                    mPersonGradeTv.setText("初中");
                } else if ("3".equals(projectDetailModel.getGrade())) {
                    mPersonGradeTv.setText("高中");
                }
                // Gender "1" gives one label; every other value, null included, gives the other.
                if ("1".equals(projectDetailModel.getGender())) {
                    mPersonGenderTv.setText("男");
                } else {
                    mPersonGenderTv.setText("女");
                }
            } else {
                mPersonNameTv.setVisibility(View.GONE);
                mPersonImg.setVisibility(View.GONE);
                mPersonAgeTv.setVisibility(View.GONE);
                mPersonGradeTv.setVisibility(View.GONE);
                mPersonGenderTv.setVisibility(View.GONE);
            }
            String desc = "";
            mProjectDescStr = StringUtils.formatString(projectDetailModel.getDetails());
            // Details longer than 100 characters show the toggle and are cut to their first 99
            // characters plus "...", so a 150-character text shows as 102 characters. Shorter text
            // is shown whole and the toggle is hidden.
            if (!StringUtils.isEmpty(mProjectDescStr) && mProjectDescStr.length() > 100) {
                mOpenAllRl.setVisibility(View.VISIBLE);
                desc = projectDetailModel.getDetails().substring(0, 99) + "...";
            } else {
                mOpenAllRl.setVisibility(View.GONE);
                desc = StringUtils.formatString(projectDetailModel.getDetails());
            }
            // The text is parsed as HTML, and URLImageGetter gets the same string, the text view
            // and the image options for inline images.
            mProjectDetailDescTv.setText(Html.fromHtml(StringUtils.formatString(desc), new URLImageGetter(StringUtils.formatString(desc),
                    this, mProjectDetailDescTv, options), null));
            mProjectTitleTv.setText(StringUtils.formatString(projectDetailModel.getTitle()));
            // The whole Image1 list feeds the image grid, including the first entry that may also
            // be the person photo.
            if (projectDetailModel.getImage1().size() != 0) {
                mImgData.addAll(projectDetailModel.getImage1());
            }
            mProjectDetailImgAdapter.notifyDataSetChanged();
        }
    }

    public void setConfirmData(ArrayList<ConfirmModel> data) {
        mConfirmData.clear();
        // The count label is only rewritten for a non-empty list, so an empty result keeps the old
        // count while the list itself is emptied.
        if (data != null && data.size() != 0) {
            mConfirmData.addAll(data);
            mConfirmNumTv.setText(getResources().getString(R.string.project_detail_confirm_num, StringUtils.formatString(data.size())));
        }
        mProjectConfirmAdapter.notifyDataSetChanged();
    }

    public void setOpenOrClose(boolean isOpen) {
        // Uses the same over-100-characters rule as setData; for shorter text the toggle row is
        // hidden and isOpen is ignored.
        if (!StringUtils.isEmpty(mProjectDescStr) && mProjectDescStr.length() > 100) {
            if (isOpen) {
                // Both branches reset the width to match parent and the height to wrap content, so
                // the view resizes to the full or the cut text.
                ViewGroup.LayoutParams layoutParams = mProjectDetailDescTv.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                mProjectDetailDescTv.setLayoutParams(layoutParams);
                // Expanded: renders the full stored description and switches the label to 收起 so
                // the next tap collapses it.
                mProjectDetailDescTv.setText(Html.fromHtml(StringUtils.formatString(mProjectDescStr), new URLImageGetter(StringUtils.formatString(mProjectDescStr),
                        this, mProjectDetailDescTv, options), null));
                mProjectDetailDescTv.setTextColor(getResources().getColor(R.color.color_999));
                mEstablishDataTv.setText("收起");
            } else {
                ViewGroup.LayoutParams layoutParams = mProjectDetailDescTv.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                // Collapsed: rebuilds the same 99-characters-plus-ellipsis text that setData
                // shows, cut from the stored formatted description, and switches the label to
                // 查看全文.
                String desc = mProjectDescStr.substring(0, 99) + "...";
                mProjectDetailDescTv.setLayoutParams(layoutParams);
                mProjectDetailDescTv.setText(Html.fromHtml(StringUtils.formatString(desc), new URLImageGetter(StringUtils.formatString(desc),
                        this, mProjectDetailDescTv, options), null));
                mProjectDetailDescTv.setTextColor(getResources().getColor(R.color.color_999));
                mEstablishDataTv.setText("查看全文");
            }
        } else {
            mOpenAllRl.setVisibility(View.GONE);
        }
    }

    public String getId() {
        return id;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public ArrayList<ConfirmModel> getmConfirmData() {
        return mConfirmData;
    }
}
