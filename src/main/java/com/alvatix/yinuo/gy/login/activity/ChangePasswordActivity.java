/*
 * Lets the user enter a new password twice for the mobile number passed in the starting intent,
 * and hands the submit click to the presenter through ClickRepeat. In init, both fields get the
 * same 30-character cap and an emoji filter. The password getters return the field contents passed
 * through StringUtils.formatString. getmMobile returns the number read in init unless setMobile
 * has replaced it since.
 */
package com.alvatix.yinuo.gy.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.login.presenter.ChangePasswordPresenter;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.gy.utils.EmojiUtil;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.utils.StringUtils;

public class ChangePasswordActivity extends BaseActivity<ChangePasswordActivity, ChangePasswordPresenter> {

    private EditText mEtNewPassword;
    private EditText mEtNewPasswordAgain;
    private Button mSubmitButton;
    private String mMobile;

    @Override
    protected ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void init() {
        super.init();
        // Null when the starting intent carries no "mobile" extra.
        mMobile = getIntent().getStringExtra("mobile");
        mEtNewPassword = findViewById(R.id.et_new_password);
        mEtNewPasswordAgain = findViewById(R.id.et_new_password_again);
        mSubmitButton = findViewById(R.id.bt_submit);

        // The length check works on the trimmed text, so spaces at either end don't count toward
        // the cap and are dropped whenever the text gets cut.
        mEtNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString().trim();
                // Example: pasting 32 characters gives 32 > 30, so the field is reset to the first
                // 30 and the cursor is moved to its end. The setText call fires this watcher
                // again, but at length 30 the check fails, so nothing repeats.
                if (editable.length() > 30) {
                    Toaster.toast("输入字符过长！");
                    mEtNewPassword.setText(editable.substring(0, 30));
                    mEtNewPassword.requestFocus();
                    mEtNewPassword.setSelection(mEtNewPassword.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same 30-character rule as the first field, so both entries are capped alike and can
        // still match.
        mEtNewPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString().trim();
                if (editable.length() > 30) {
                    Toaster.toast("输入字符过长！");
                    mEtNewPasswordAgain.setText(editable.substring(0, 30));
                    mEtNewPasswordAgain.requestFocus();
                    mEtNewPasswordAgain.setSelection(mEtNewPasswordAgain.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The filters are added after the watchers, so each field has both the length cap and the
        // emoji filter on its input.
        EmojiUtil.setEmojiFilter(mEtNewPassword);
        EmojiUtil.setEmojiFilter(mEtNewPasswordAgain);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Needs init to have run first, since mSubmitButton is assigned there.
        mSubmitButton.setOnClickListener(new ClickRepeat(mPresenter));
    }

    public String getmMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    /**
     * Reads the field each time it is called, so it always reflects the current text, not a stored
     * copy.
     */
    public String getEtNewPassword() {
        return StringUtils.formatString(mEtNewPassword.getText());
    }

    public String getEtNewPasswordAgain() {
        return StringUtils.formatString(mEtNewPasswordAgain.getText());
    }
}
