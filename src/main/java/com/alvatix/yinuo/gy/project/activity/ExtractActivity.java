/*
 * Withdrawal screen. On each resume it reads the "upMoney" and "cid" extras, shows the amount and
 * asks the presenter for bank-card info. The presenter answers through reFreshData and later reads
 * the money, card, id code and cid through the getters, which return "" in place of null or empty.
 * Both clickable views forward to the presenter through ClickRepeat.
 */
package com.alvatix.yinuo.gy.project.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.BankCardModel;
import com.alvatix.yinuo.gy.project.presenter.ExtractPresenter;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.utils.StringUtils;

public class ExtractActivity extends BaseActivity<ExtractActivity, ExtractPresenter> {

    private TextView mMoneyTv;
    private TextView mModifyTv;
    private TextView mBankTv;
    private TextView mBankCardTv;
    private Button mNextBtn;

    private String mUpMoneyStr;
    private String mCidStr;
    private String mBankCardStr;
    private String mIdCodeStr;

    @Override
    protected ExtractPresenter createPresenter() {
        return new ExtractPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract);
    }

    @Override
    protected void init() {
        mMoneyTv = findViewById(R.id.tv_money);
        mModifyTv = findViewById(R.id.tv_modify);
        mBankTv = findViewById(R.id.tv_bank);
        mBankCardTv = findViewById(R.id.tv_bank_card);
        mNextBtn = findViewById(R.id.btn_next);

        // Both listeners are ClickRepeat wrappers around the presenter, so the presenter decides
        // the action from the clicked view.
        mModifyTv.setOnClickListener(new ClickRepeat(mPresenter));
        mNextBtn.setOnClickListener(new ClickRepeat(mPresenter));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The extras and bank info are re-read on every resume, so returning from another screen
        // shows fresh card details.
        mUpMoneyStr = getIntent().getStringExtra("upMoney");
        mCidStr = getIntent().getStringExtra("cid");

        if(!StringUtils.isEmpty(mUpMoneyStr)){
            mMoneyTv.setText(mUpMoneyStr);
        }

        if(mPresenter != null){
            mPresenter.selectBankInfo(false);
        }
    }

    /**
     * The card number and id code are stored even when empty. The labels change only for non-empty
     * values, so earlier text stays otherwise. A null model changes nothing.
     */
    public void reFreshData(BankCardModel data){
        if(data != null){
            mBankCardStr = data.getBankCard();
            mIdCodeStr = data.getIdCode();
            if(!TextUtils.isEmpty(data.getBankCard())){
                mBankCardTv.setText(data.getBankCard());
            }

            if(!TextUtils.isEmpty(data.getOpenBank())){
                mBankTv.setText(data.getOpenBank());
            }
        }
    }

    /**
     * Returns "" when the extra was missing, so the presenter never gets null; the other three
     * getters follow the same rule.
     */
    public String getMoney() {
        return TextUtils.isEmpty(mUpMoneyStr) ? "" : mUpMoneyStr;
    }

    public String getBankCard() {
        return TextUtils.isEmpty(mBankCardStr) ? "" : mBankCardStr;
    }

    public String getIdCode() {
        return TextUtils.isEmpty(mIdCodeStr) ? "" : mIdCodeStr;
    }

    public String getCid() {
        return TextUtils.isEmpty(mCidStr) ? "" : mCidStr;
    }
}
