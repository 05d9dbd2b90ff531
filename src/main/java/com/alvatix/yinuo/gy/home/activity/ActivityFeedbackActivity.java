/*
 * Collects feedback text for an activity and sends clicks on the next button to
 * ActivityFeedbackPresenter through ClickRepeat. init reads the "map" extra and casts it to a
 * HashMap of strings. It then sets up the text field with a length warning and an emoji filter.
 * getSuccessText, getMap and the isSendSMS accessors expose this state to callers. setImageBg
 * clears the field and locks or unlocks it according to isSendSMS.
 */
package com.alvatix.yinuo.gy.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.presenter.ActivityFeedbackPresenter;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.gy.utils.EmojiUtil;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动反馈页面
 */
public class ActivityFeedbackActivity extends BaseActivity<ActivityFeedbackActivity, ActivityFeedbackPresenter> {

    private EditText mSuccessEt;
    private Button mNextBt;
    /**
     * Starts true, so the field stays editable until setSendSMS(false) is followed by setImageBg.
     */
    private boolean isSendSMS=true;
    private Map<String, String> map;

    @Override
    protected ActivityFeedbackPresenter createPresenter() {
        return new ActivityFeedbackPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_feedback);
    }

    @Override
    protected void init() {
        super.init();
        map = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        mNextBt = findViewById(R.id.btn_next);
        mSuccessEt = findViewById(R.id.et_feedback);
        mSuccessEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns and never cuts the input. The trimmed text is measured, so 21 visible
                // characters trigger the toast, while 20 characters plus surrounding spaces do
                // not.
                if(s.toString().trim().length()>20){
                    Toaster.toast("输入字符过长！");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Places the cursor after any text already in the field.
        mSuccessEt.setSelection(mSuccessEt.getText().length());
        EmojiUtil.setEmojiFilter(mSuccessEt);
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        mNextBt.setOnClickListener(new ClickRepeat(mPresenter));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setButtonClick(boolean enable){

    }

    public void setImageBg(){
        mSuccessEt.setText("");
        // Both focus flags follow isSendSMS: false blocks both kinds of focus, and true restores
        // them.
        mSuccessEt.setFocusable(isSendSMS);
        mSuccessEt.setFocusableInTouchMode(isSendSMS);
    }

    public boolean isSendSMS() {
        return isSendSMS;
    }

    public void setSendSMS(boolean sendSMS) {
        isSendSMS = sendSMS;
    }

    public String getSuccessText() {
        // Returns the field's current text after StringUtils.formatString, not the raw Editable.
        return StringUtils.formatString(mSuccessEt.getText());
    }

    public Map<String, String> getMap() {
        return map;
    }
}
