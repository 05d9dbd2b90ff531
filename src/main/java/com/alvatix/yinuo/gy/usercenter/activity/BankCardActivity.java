/*
 * Shows the user's bound bank and card number. Each time the screen resumes it asks the presenter
 * for the bank info, and the result comes back through reFreshData, which fills the two text
 * views. Clicks on the modify link go to the presenter.
 */
package com.alvatix.yinuo.gy.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.BankCardModel;
import com.alvatix.yinuo.gy.usercenter.presenter.BankCardPresenter;
import com.alvatix.yinuo.gy.utils.BaseUtils;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.misc.base.BaseActivity;

/**
 * 银行卡页面
 */
public class BankCardActivity extends BaseActivity<BankCardActivity, BankCardPresenter> {

    private TextView mBankTv;
    private TextView mCardNumberTv;
    private TextView mModifyCardInfoTv;

    @Override
    protected BankCardPresenter createPresenter() {
        return new BankCardPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
    }

    @Override
    protected void init() {
        mBankTv = findViewById(R.id.tv_bank);
        mCardNumberTv = findViewById(R.id.tv_card_number);
        mModifyCardInfoTv = findViewById(R.id.tv_modify_card_information);
        mModifyCardInfoTv.setOnClickListener(new ClickRepeat(mPresenter));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the card shown is reloaded after
        // returning from another screen.
        if(mPresenter!=null){
            mPresenter.selectBankInfo();
        }
    }

    public void reFreshData(BankCardModel model) {
        // Empty fields are skipped, so a blank value leaves the previous text in place instead of
        // clearing it; the model itself must not be null.
        if (!TextUtils.isEmpty(model.getOpenBank())) {
            mBankTv.setText(model.getOpenBank());
        }
        if (!TextUtils.isEmpty(model.getBankCard())) {
            mCardNumberTv.setText(BaseUtils.bankCardHidden(model.getBankCard()));
        }
    }
}
