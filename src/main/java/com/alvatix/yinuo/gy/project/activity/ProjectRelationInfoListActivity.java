/*
 * Lists the information entries for one project. init reads the projectId extra and attaches an
 * InformationAdapter over mData to a vertical RecyclerView, and initEvents sends item clicks to
 * the presenter. Every onResume asks the presenter for the list, and setData then refills mData in
 * place and switches the no-data view.
 */
package com.alvatix.yinuo.gy.project.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.InformationModel;
import com.alvatix.yinuo.gy.project.adapter.InformationAdapter;
import com.alvatix.yinuo.gy.project.presenter.ProjectRelationInfoListPresenter;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.utils.StringUtils;

import java.util.ArrayList;

public class ProjectRelationInfoListActivity extends BaseActivity<ProjectRelationInfoListActivity, ProjectRelationInfoListPresenter> {
    private LinearLayout mNoDataLl;
    private InformationAdapter mInformationAdapter;
    private RecyclerView mProjectRelationInfoRecyclerView;
    private String mProjectId;
    /**
     * Shared with the adapter; setData clears and refills it rather than replacing it.
     */
    private ArrayList<InformationModel> mData = new ArrayList<>();

    @Override
    protected ProjectRelationInfoListPresenter createPresenter() {
        return new ProjectRelationInfoListPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_relation);
    }

    @Override
    protected void init() {
        super.init();
        // Read once here; onResume reuses it each time the screen comes back.
        mProjectId = getIntent().getStringExtra("projectId");
        mNoDataLl = findViewById(R.id.layout_no_data);
        mProjectRelationInfoRecyclerView = findViewById(R.id.project_relation_info_recycler_view);
        mInformationAdapter = new InformationAdapter(getActivity(), mData);
        mProjectRelationInfoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mProjectRelationInfoRecyclerView.setAdapter(mInformationAdapter);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The presenter is registered as the item-click handler, so taps on entries reach it.
        mInformationAdapter.setOnRecyclerViewItemClick(mPresenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a missing or empty projectId no request is made, so nothing is loaded.
        if (mPresenter != null && !StringUtils.isEmpty(mProjectId)) {
            mPresenter.getInformationList(mProjectId);
        }
    }

    public void setData(ArrayList<InformationModel> data) {
        // A null or empty result empties the list and makes the no-data view visible.
        mData.clear();
        if (data != null && data.size() != 0) {
            mData.addAll(data);
        }
        mInformationAdapter.notifyDataSetChanged();

        if (data != null && data.size() > 0) {
            mNoDataLl.setVisibility(View.GONE);
        } else {
            mNoDataLl.setVisibility(View.VISIBLE);
        }
    }
}
