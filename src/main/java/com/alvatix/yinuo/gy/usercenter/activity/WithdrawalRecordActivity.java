/*
 * Lists the user's withdrawal records. Every resume asks the presenter for the list, and the
 * result arrives in reFreshData. Row taps in the adapter go to the presenter as its item click
 * listener.
 */
package com.alvatix.yinuo.gy.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.WithdrawalsListModel;
import com.alvatix.yinuo.gy.usercenter.adapter.WithdrawalRecordAdapter;
import com.alvatix.yinuo.gy.usercenter.presenter.WithdrawalRecordPresenter;
import com.alvatix.yinuo.misc.base.BaseActivity;

import java.util.List;

/**
 * 提现记录
 */
public class WithdrawalRecordActivity extends BaseActivity<WithdrawalRecordActivity, WithdrawalRecordPresenter> {

    private LinearLayout mNoDataLl;
    private RecyclerView mRecyclerView;
    private WithdrawalRecordAdapter mAdapter;

    @Override
    protected WithdrawalRecordPresenter createPresenter() {
        return new WithdrawalRecordPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record);
    }

    @Override
    protected void init() {
        mNoDataLl = findViewById(R.id.layout_no_data);
        mRecyclerView = findViewById(R.id.rc_withdrawal_record);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WithdrawalRecordAdapter();
        // Row taps are handled by the presenter rather than by this activity.
        mAdapter.setmOnItemClickListener(mPresenter);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so a record added on another screen appears on return.
        if (mPresenter != null) {
            mPresenter.withdrawalsList();
        }
    }

    public void reFreshData(List<WithdrawalsListModel> mListModels) {
        // The adapter always gets the list, even when it is null or empty. The no-data layout is
        // shown in those two cases and hidden otherwise.
        mAdapter.reFreshData(mListModels);
        if (mListModels != null && mListModels.size() > 0) {
            mNoDataLl.setVisibility(View.GONE);
        } else {
            mNoDataLl.setVisibility(View.VISIBLE);
        }
    }
}
