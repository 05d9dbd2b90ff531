/*
 * Collects a bank card number, opening bank and ID card number for binding a card. The bind
 * button's clicks go to the presenter, and the three public getters expose what the fields hold at
 * the moment they are called.
 */
package com.alvatix.yinuo.gy.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.usercenter.presenter.BindBankCardPresenter;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.utils.StringUtils;

/**
 * 绑定银行卡页面
 */
public class BindBankCardActivity extends BaseActivity<BindBankCardActivity, BindBankCardPresenter> {

    private EditText mBankCardEt;
    private EditText mOpenBankEt;
    private EditText mIdCardEt;
    private Button mBindBankCardBtn;

    @Override
    protected BindBankCardPresenter createPresenter() {
        return new BindBankCardPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
    }

    @Override
    protected void init() {
        mBankCardEt = findViewById(R.id.et_bank_card);
        mOpenBankEt = findViewById(R.id.et_open_bank);
        mIdCardEt = findViewById(R.id.et_id_card);
        mBindBankCardBtn = findViewById(R.id.btn_bind_bank_card);
        // Every lookup here relies on the layout set in onCreate, so init must run after
        // setContentView.
        mBindBankCardBtn.setOnClickListener(new ClickRepeat(mPresenter));
    }

    /**
     * Each getter reads its EditText at call time and passes the text through
     * StringUtils.formatString, so callers get the live value, not a snapshot taken in init.
     */
    public String getBankCard() {
        return StringUtils.formatString(mBankCardEt.getText());
    }

    public String getOpenBank() {
        return StringUtils.formatString(mOpenBankEt.getText());
    }

    public String getIdCard() {
        return StringUtils.formatString(mIdCardEt.getText());
    }
}
