/*
 * Shows one withdrawal record passed in the starting intent as a serializable extra under the key
 * WithdrawalsListModel. This activity makes no request of its own; it only copies the record's
 * fields into eight text views in init.
 */
package com.alvatix.yinuo.gy.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.WithdrawalsListModel;
import com.alvatix.yinuo.gy.usercenter.presenter.WithdrawalRecordDetailsPresenter;
import com.alvatix.yinuo.misc.base.BaseActivity;

/**
 * 提现记录详情
 */
public class WithdrawalRecordDetailsActivity extends BaseActivity<WithdrawalRecordDetailsActivity, WithdrawalRecordDetailsPresenter> {

    private TextView mTimeTv;
    private TextView mProjectNameTv;
    private TextView mWithdrawalAmountTv;
    private TextView mRealNameTv;
    private TextView mMobilePhoneTv;
    private TextView mIdNumberTv;
    private TextView mBankCardTv;
    private TextView mBankNameTv;
    /**
     * Null when the intent lacks the extra or it was stored under another key; then every view
     * keeps its layout text.
     */
    private WithdrawalsListModel mListModel;

    @Override
    protected WithdrawalRecordDetailsPresenter createPresenter() {
        return new WithdrawalRecordDetailsPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record_details);
    }

    @Override
    protected void init() {
        mTimeTv = findViewById(R.id.tv_time);
        mProjectNameTv = findViewById(R.id.tv_project_name);
        mWithdrawalAmountTv = findViewById(R.id.tv_withdrawal_amount);
        mRealNameTv = findViewById(R.id.tv_real_name);
        mMobilePhoneTv = findViewById(R.id.tv_mobile_phone);
        mIdNumberTv = findViewById(R.id.tv_id_number);
        mBankCardTv = findViewById(R.id.tv_bank_card);
        mBankNameTv = findViewById(R.id.tv_bank_name);
        // The key must match the one the sending screen uses. A value of another class here fails
        // the cast with a ClassCastException.
        mListModel = (WithdrawalsListModel) getIntent().getSerializableExtra("WithdrawalsListModel");
        if (mListModel != null) {
            // Each field is set only when non-empty, so a null or blank value leaves that view's
            // layout text instead of an empty string.
            if (!TextUtils.isEmpty(mListModel.getCreateTime())) {
                mTimeTv.setText(mListModel.getCreateTime());
            }
            if (!TextUtils.isEmpty(mListModel.getTitle())) {
                mProjectNameTv.setText(mListModel.getTitle());
            }
            if (!TextUtils.isEmpty(mListModel.getUpMoney())) {
                mWithdrawalAmountTv.setText(mListModel.getUpMoney());
            }
            if (!TextUtils.isEmpty(mListModel.getUserName())) {
                mRealNameTv.setText(mListModel.getUserName());
            }
            if (!TextUtils.isEmpty(mListModel.getMobile())) {
                mMobilePhoneTv.setText(mListModel.getMobile());
            }
            if (!TextUtils.isEmpty(mListModel.getUserCode())) {
                // The ID number view shows userCode and the bank card view shows bankCode, with no
                // masking applied here, unlike the card number on the bank card screen.
                mIdNumberTv.setText(mListModel.getUserCode());
            }
            if (!TextUtils.isEmpty(mListModel.getBankCode())) {
                mBankCardTv.setText(mListModel.getBankCode());
            }
            if (!TextUtils.isEmpty(mListModel.getBankName())) {
                mBankNameTv.setText(mListModel.getBankName());
            }
        }
    }
}
