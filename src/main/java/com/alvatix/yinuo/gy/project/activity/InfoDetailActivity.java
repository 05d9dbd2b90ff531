/*
 * Shows one article passed as the "infoModel" extra: its title, author, date and HTML body in a
 * WebView, plus the fundraising projects linked to it. init reads the model and binds the views,
 * and initEvents fills them, so initEvents relies on init having run first. On resume the
 * presenter fetches the project list when the article has a project id, and it returns the result
 * through setData. The presenter also receives item clicks from the list.
 */
package com.alvatix.yinuo.gy.project.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.FundraisingModel;
import com.alvatix.yinuo.gy.model.InformationModel;
import com.alvatix.yinuo.gy.project.adapter.FundraisingAdapter;
import com.alvatix.yinuo.gy.project.presenter.InfoDetailPresenter;
import com.alvatix.yinuo.gy.utils.WebViewSettingUtil;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.utils.StringUtils;

import java.util.ArrayList;

public class InfoDetailActivity extends BaseActivity<InfoDetailActivity, InfoDetailPresenter> {
    private TextView mInfoTitleTv;
    private TextView mAuthorTv;
    private TextView mTimeTv;
    private WebView mWebView;
    private RecyclerView mProjectRecyclerView;
    private LinearLayout mTitelLL;

    /**
     * Shared with the adapter, so setData refills this same list in place.
     */
    private ArrayList<FundraisingModel> mData = new ArrayList<>();
    private FundraisingAdapter mFundraisingAdapter;
    private InformationModel mInfoModer;
    private ArrayList<FundraisingModel> models = new ArrayList<>();

    @Override
    protected InfoDetailPresenter createPresenter() {
        return new InfoDetailPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
    }

    @Override
    protected void init() {
        super.init();

        // Every later step reads this model for its text, content and project id.
        mInfoModer = (InformationModel) getIntent().getSerializableExtra("infoModel");

        mInfoTitleTv = findViewById(R.id.tv_info_title);
        mAuthorTv = findViewById(R.id.tv_author);
        mTimeTv = findViewById(R.id.tv_time);
        mWebView = findViewById(R.id.web_view);
        mTitelLL = findViewById(R.id.ll_glxm);
        mProjectRecyclerView = findViewById(R.id.info_project_recycler_view);

    }

    @Override
    protected void initEvents() {
        super.initEvents();

        mInfoTitleTv.setText(mInfoModer.getTitle());
        mAuthorTv.setText(mInfoModer.getAuthor());
        mTimeTv.setText(mInfoModer.getDate());

        // The body is loaded first, and then the scaling is applied to the same WebView.
        WebViewSettingUtil.loadData(mWebView, mInfoModer.getContent());
        WebViewSettingUtil.setWebViewScale(mWebView);

        mFundraisingAdapter = new FundraisingAdapter(this, mData);
        mProjectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mProjectRecyclerView.setAdapter(mFundraisingAdapter);

        // Taps on project rows go to the presenter.
        mFundraisingAdapter.setOnRecyclerViewItemClick(mPresenter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no project id, nothing is fetched, so the list stays empty and the header keeps its
        // layout-defined visibility.
        if(mPresenter != null){
            if(StringUtils.isEmpty(mInfoModer.getProjectId())){
                return;
            }
            mPresenter.getFundraisingList(mInfoModer.getProjectId());
        }
    }

    /**
     * Null data changes nothing. Otherwise the rows are replaced, and the related-projects header
     * shows only when at least one project came back.
     */
    public void setData(ArrayList<FundraisingModel> data) {
        if(data != null){
            mData.clear();
            mData.addAll(data);
            mFundraisingAdapter.notifyDataSetChanged();
            if(data.size()>0){
                mTitelLL.setVisibility(View.VISIBLE);
            }else{
                mTitelLL.setVisibility(View.GONE);
            }
        }
    }
}
