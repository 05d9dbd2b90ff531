/*
 * Shows the donation records for the project whose id arrives as the "projectId" extra. init binds
 * an adapter to a shared list. Every onResume asks the presenter for the records, and the
 * presenter returns them through setData, which refills the list and switches the no-data layout.
 */
package com.alvatix.yinuo.gy.project.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.LoveRecordModel;
import com.alvatix.yinuo.gy.project.adapter.LoveRecordAdapter;
import com.alvatix.yinuo.gy.project.presenter.LoveRecordPresenter;
import com.alvatix.yinuo.misc.base.BaseActivity;

import java.util.ArrayList;

/**
 * 项目描述：爱心记录
 */

public class LoveRecordListActivity extends BaseActivity<LoveRecordListActivity, LoveRecordPresenter> {

    private RecyclerView mLoveRecordRecyclerView;
    private LoveRecordAdapter mLoveRecordAdapter;
    /**
     * The adapter holds this same instance, so setData edits it in place and notifies the adapter.
     */
    private ArrayList<LoveRecordModel> mData = new ArrayList<>();
    private String mProjectId;
    private LinearLayout mNoDataLl;

    @Override
    protected LoveRecordPresenter createPresenter() {
        return new LoveRecordPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_record);
    }

    @Override
    protected void init() {
        super.init();

        mProjectId = getIntent().getStringExtra("projectId");

        mNoDataLl = findViewById(R.id.layout_no_data);

        mLoveRecordAdapter = new LoveRecordAdapter(this, mData);
        mLoveRecordRecyclerView = findViewById(R.id.love_record_recycler_view);
        mLoveRecordRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mLoveRecordRecyclerView.setAdapter(mLoveRecordAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(mPresenter != null){
            // The fetch repeats on every resume, so the list refreshes whenever the screen returns
            // to the front.
            mPresenter.getLoveRecordList(mProjectId);
        }
    }

    /**
     * Only a non-empty result replaces the rows. A null or empty result leaves mData unchanged and
     * just shows the no-data layout; three records replace the rows and hide it.
     */
    public void setData(ArrayList<LoveRecordModel> data) {
        if(data != null && data.size() != 0){
            mData.clear();
            mData.addAll(data);
            mLoveRecordAdapter.notifyDataSetChanged();
        }
        if(data!=null && data.size()>0){
            mNoDataLl.setVisibility(View.GONE);
        }else{
            mNoDataLl.setVisibility(View.VISIBLE);
        }
    }
}
