/*
 * Shows the login form, prefilled with the user name saved under "user_name_history". It hands
 * clicks on the login button, the apply-organization link and the forget-password link to the
 * presenter through ClickRepeat. The password field is capped at 30 characters as the user types.
 * getMobile and getPassword return field contents through StringUtils.formatString. setButtonClick
 * switches the login button between its idle and busy looks.
 */
package com.alvatix.yinuo.gy.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.login.presenter.LoginPresenter;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.gy.utils.SPUtil;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.utils.StringUtils;

public class LoginActivity extends BaseActivity<LoginActivity, LoginPresenter> {

    private EditText mMobile;
    private EditText mPassword;
    private Button mLoginButton;
    private TextView mApplyOrganization;
    private TextView mForgetPassword;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void init() {
        super.init();
        mMobile = findViewById(R.id.et_mobile);
        mPassword = findViewById(R.id.et_password);
        mLoginButton = findViewById(R.id.bt_login);
        mApplyOrganization = findViewById(R.id.tv_apply_organization);
        mForgetPassword = findViewById(R.id.tv_forget_password);
        //监听密码，输入超过30，弹框提示
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString().trim();
                // The length is measured on the trimmed text. When a 31st character arrives, the
                // field is cut back to its first 30, the cursor moves to the end, and the second
                // call triggered by setText sees 30 and stops.
                if (editable.length() > 30) {
                    Toaster.toast("密码最长不超过30个字符！");
                    mPassword.setText(editable.substring(0, 30));
                    mPassword.requestFocus();
                    mPassword.setSelection(mPassword.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Read through SPUtil with an empty default, so when nothing has been stored the field
        // stays blank.
        String userName = SPUtil.getString(this, "user_name_history", "");
        if (!TextUtils.isEmpty(userName)) {
            mMobile.setText(userName);
            // The cursor goes to the length of the trimmed name, which is the end of the text when
            // the name has no spaces around it.
            mMobile.setSelection(mMobile.getText().toString().trim().length());
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Needs init to have run first, since the three views are only looked up there.
        mLoginButton.setOnClickListener(new ClickRepeat(mPresenter));
        mApplyOrganization.setOnClickListener(new ClickRepeat(mPresenter));
        mForgetPassword.setOnClickListener(new ClickRepeat(mPresenter));
    }

    /**
     * true restores full opacity, the "登录" label and clicks. false dims the button to 30% opacity,
     * shows "登录中" and stops clicks, so taps can't start another login while one is running.
     */
    public void setButtonClick(boolean flag) {
        if (flag) {
            mLoginButton.setAlpha(1f);
            mLoginButton.setText("登录");
        } else {
            mLoginButton.setAlpha(0.3f);
            mLoginButton.setText("登录中");
        }
        mLoginButton.setClickable(flag);
    }

    public String getMobile() {
        return StringUtils.formatString(mMobile.getText());
    }

    public String getPassword() {
        return StringUtils.formatString(mPassword.getText());
    }
}
