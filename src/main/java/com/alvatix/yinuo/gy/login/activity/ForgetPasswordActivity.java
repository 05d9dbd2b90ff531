/*
 * Drives the forgot-password flow, where the user enters a mobile number, a graphical captcha text
 * and an SMS code. Clicks on the next button, the captcha image and the send-SMS text all go to
 * the presenter through ClickRepeat. Each onResume asks the presenter for a fresh captcha, which
 * comes back through refreshGraphicalCode; that method stores the captcha id in uuid, which
 * getUuid exposes alongside the field getters. The screen closes on a "returnLogin" message from
 * the default EventBus, subscribed in onCreate and dropped in onDestroy. isFirst starts true and
 * changes only through its setter.
 */
package com.alvatix.yinuo.gy.login.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.login.presenter.ForgetPasswordPresenter;
import com.alvatix.yinuo.gy.model.GraphicVerifyModel;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.gy.utils.EmojiUtil;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.bean.MessageEvent;
import com.alvatix.yinuo.misc.utils.BitmapUtil;
import com.alvatix.yinuo.misc.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordActivity, ForgetPasswordPresenter> {

    private EditText mMobile;
    private ImageView mGraphicalCode;
    private EditText mVerilyCode;
    private TextView mSendSmsTv;
    private Button mNextButton;
    private String uuid;
    private boolean isFirst = true;
    private EditText metGraphicalCode;

    @Override
    protected ForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Registering in onCreate means the subscription is in place as soon as the layout is set,
        // before init runs.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        super.init();
        mMobile = findViewById(R.id.et_mobile);
        metGraphicalCode = findViewById(R.id.et_graphical_code);
        mGraphicalCode = findViewById(R.id.iv_graphical_code);
        mVerilyCode = findViewById(R.id.et_verily_code);
        mSendSmsTv = findViewById(R.id.tv_send_sms);
        mNextButton = findViewById(R.id.bt_next);

        metGraphicalCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString().trim();
                // The captcha text is capped at 5 trimmed characters. Typing a sixth resets the
                // field to the first 5 and puts the cursor at the end. The nested call caused by
                // setText then sees 5 characters and stops.
                if (editable.length() > 5) {
                    Toaster.toast("输入字符过长！");
                    metGraphicalCode.setText(editable.substring(0, 5));
                    metGraphicalCode.requestFocus();
                    metGraphicalCode.setSelection(metGraphicalCode.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        EmojiUtil.setEmojiFilter(metGraphicalCode);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mNextButton.setOnClickListener(new ClickRepeat(mPresenter));
        mGraphicalCode.setOnClickListener(new ClickRepeat(mPresenter));
        mSendSmsTv.setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.bt_next).setOnClickListener(new ClickRepeat(mPresenter));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("returnLogin"))
            finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the refresh when no presenter is set. Because this runs on every resume, coming
        // back from another screen shows a new captcha and a new id.
        if (mPresenter != null) {
            mPresenter.refreshCaptcha();
        }
    }

    public void refreshGraphicalCode(GraphicVerifyModel graphicVerifyModel) {
        // With either value null the method returns early, leaving the old image and uuid
        // untouched.
        if (graphicVerifyModel == null) return;
        if (mGraphicalCode == null) return;
        if (!StringUtils.isEmpty(graphicVerifyModel.getImg())) {
            // Keeps only what follows the first comma, as with a data URI prefix:
            // "data:image/png;base64,AAAA" becomes "AAAA". With no comma, indexOf gives -1, so the
            // whole string is kept.
            String imgs = graphicVerifyModel.getImg().substring(graphicVerifyModel.getImg().indexOf(",") + 1);
            // Target size comes from dimension resources, converted to pixels for the current
            // screen.
            int width = getResources().getDimensionPixelSize(R.dimen.forget_password_img_width);
            int height = getResources().getDimensionPixelSize(R.dimen.forget_password_img_height);
            Bitmap bitmap = BitmapUtil.stringToBitmap(imgs);
            bitmap = BitmapUtil.resizeImage(bitmap, height, width);
            mGraphicalCode.setImageBitmap(bitmap);
        }
        // The id is stored even when the image string is empty, so uuid always follows the latest
        // response and is null if that response has no id.
        uuid = graphicVerifyModel.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public String getMobile() {
        return StringUtils.formatString(mMobile.getText());
    }

    public String getGraphicalCode() {
        return StringUtils.formatString(metGraphicalCode.getText());
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getVerilyCode() {
        return StringUtils.formatString(mVerilyCode.getText());
    }

    /**
     * Returns the view itself rather than its text, so callers can change it directly.
     */
    public TextView getmSendSmsTv() {
        return mSendSmsTv;
    }

    public EditText getMetGraphicalCode() {
        return metGraphicalCode;
    }
}
