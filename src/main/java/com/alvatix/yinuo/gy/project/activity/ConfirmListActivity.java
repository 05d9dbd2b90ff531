/*
 * Lists the people who confirmed a case, taken only from the "confirmList" extra with no request
 * made here. init fills the list, writes a count sentence and switches the no-data layout on or
 * off according to whether that list has entries.
 */
package com.alvatix.yinuo.gy.project.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.ConfirmModel;
import com.alvatix.yinuo.gy.project.adapter.ConfirmAdapter;
import com.alvatix.yinuo.gy.project.presenter.ConfirmListPresenter;
import com.alvatix.yinuo.misc.base.BaseActivity;

import java.util.ArrayList;

public class ConfirmListActivity extends BaseActivity<ConfirmListActivity, ConfirmListPresenter>{

    private RecyclerView mConfirmRecyclerView;
    private ConfirmAdapter mConfirmAdapter;
    private ArrayList<ConfirmModel> mConfirmData;
    private LinearLayout mNoDataLl;
    private TextView numberTextView;

    @Override
    protected ConfirmListPresenter createPresenter() {
        return new ConfirmListPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_list);
    }

    @Override
    protected void init() {
        super.init();

        // May be null when the extra is missing; the adapter receives it unchanged.
        mConfirmData  = (ArrayList<ConfirmModel>) getIntent().getSerializableExtra("confirmList");

        mNoDataLl = findViewById(R.id.layout_no_data);

        mConfirmAdapter = new ConfirmAdapter(this, mConfirmData);
        mConfirmRecyclerView = findViewById(R.id.confirm_recycler_view);
        numberTextView = findViewById(R.id.tv_number);
        // A null list counts as 0; five entries give "有5人实名为TA证实".
        numberTextView.setText("有"+(mConfirmData == null ? 0 : mConfirmData.size())+"人实名为TA证实");
        mConfirmRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mConfirmRecyclerView.setAdapter(mConfirmAdapter);

        // The no-data layout is shown for both a null list and an empty one.
        if(mConfirmData!=null && mConfirmData.size()>0){
            mNoDataLl.setVisibility(View.GONE);
        }else{
            mNoDataLl.setVisibility(View.VISIBLE);
        }

    }
}
