/*
 * Shows a share page for an activity, using the QR code and short link from the ActivityModel
 * passed as the "activityModel" extra. init loads the QR image with Glide and fills the link text,
 * each only when its value is non-empty, and keeps the QR URL in mQrCodeImgStr. initEvents sends
 * the copy, return and save-QR buttons to the presenter through ClickRepeat. The title bar back
 * listener set in initEvents opens MainActivity. The listener given to setBackClickListener and
 * the system back key both finish and post a "returnMain" MessageEvent on EventBus. getShortUrl
 * and getQrCodeUrl read back the values init displayed.
 */
package com.alvatix.yinuo.gy.home.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.presenter.ActivitySharePresenter;
import com.alvatix.yinuo.gy.model.ActivityModel;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.bean.MessageEvent;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.view.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动分享页面
 */
public class ActivityShareActivity extends BaseActivity<ActivityShareActivity, ActivitySharePresenter> {

    private TextView mCopyTv, mShareUrlTv;
    private ImageView mQrCodeImg;
    private Bitmap mBitmap;
    private ActivityModel model;
    private TitleBar mTitleBar;
    /**
     * Set only when the model supplies a non-empty QR URL; otherwise it stays null, and
     * getQrCodeUrl passes that null to StringUtils.formatString.
     */
    private String mQrCodeImgStr;

    @Override
    protected ActivitySharePresenter createPresenter() {
        return new ActivitySharePresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_share);
    }

    @Override
    protected void init() {
        super.init();
        mTitleBar = findViewById(R.id.title);
        model = (ActivityModel) getIntent().getSerializableExtra("activityModel");
        model = (ActivityModel) getIntent().getSerializableExtra("activityModel");
        mShareUrlTv = findViewById(R.id.tv_share_url);
        mQrCodeImg = findViewById(R.id.img_qr_code);
        mCopyTv = findViewById(R.id.tv_copy);
        mCopyTv.setOnClickListener(new ClickRepeat(mPresenter));

        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                EventBus.getDefault().post(new MessageEvent("returnMain"));
            }
        });

        if (model != null) {
            if(!StringUtils.isEmpty(model.getQrCodeUrl())){
                mQrCodeImgStr = model.getQrCodeUrl();
                // The white placeholder shows until the image arrives, and centerCrop fills the
                // ImageView.
                Glide.with(this).setDefaultRequestOptions(new RequestOptions().centerCrop().placeholder(R.color.white)).load(model.getQrCodeUrl()).into(mQrCodeImg);
            }
            if(!StringUtils.isEmpty(model.getShortUrl())){
                mShareUrlTv.setText(model.getShortUrl());
            }
        }

    }


    @Override
    protected void initEvents() {
        super.initEvents();
        findViewById(R.id.bt_return).setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.bt_save_qr_code).setOnClickListener(new ClickRepeat(mPresenter));
        mTitleBar.setOnBackClickListener(new ClickRepeat(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Asks IntentUtil for MainActivity with tab 0 and child 0, the same values
                // MainActivity uses as defaults for missing extras.
                IntentUtil.startMainActivity(ActivityShareActivity.this, 0, 0);
            }
        }));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        EventBus.getDefault().post(new MessageEvent("returnMain"));
    }

    /**
     * 返回短链接
     * @return 短链接
     */
    public String getShortUrl() {
        // Reads the link from the TextView rather than the model, so it returns whatever the view
        // holds, including its layout text when the model had no short URL.
        return StringUtils.formatString(mShareUrlTv.getText());
    }


    public String getQrCodeUrl() {
        return StringUtils.formatString(mQrCodeImgStr);
    }

}
