/*
 * Shows the signed-in user's published fundraising projects for one state, with pull-to-refresh
 * and page-by-page loading. Nothing loads until getData supplies a state or the user pulls to
 * refresh. refreshData then asks the presenter for page 1, and onLoadMore asks for the page held
 * in pageNum. The presenter also handles row clicks. reFreshData either replaces or appends the
 * list the adapter was built with.
 */
package com.alvatix.yinuo.gy.usercenter.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.FundraisingModel;
import com.alvatix.yinuo.gy.project.adapter.FundraisingAdapter;
import com.alvatix.yinuo.gy.usercenter.presenter.PublishedProjectPresenterFrag;
import com.alvatix.yinuo.gy.utils.FullLinearLayoutManager;
import com.alvatix.yinuo.gy.utils.UserUtils;
import com.alvatix.yinuo.misc.base.BaseFragment;
import com.alvatix.yinuo.misc.view.PullRefreshLayout;

import java.util.ArrayList;

/**
 * 已发布项目
 */

public class PublishedProjectFragment extends BaseFragment<PublishedProjectFragment,PublishedProjectPresenterFrag>{
    //无数据展示
    private LinearLayout mNoDataLl;
    //下拉刷新
    private PullRefreshLayout mRefreshLayout;
    //recyclerView列表
    private RecyclerView mPublishedProjectRecyclerView;
    //已发布项目 适配器
    private FundraisingAdapter mFundraisingAdapter;
    //根布局
    private View rootView;
    //项目状态
    private String mState;
    //记载数据
    private ArrayList<FundraisingModel> mDatas = new ArrayList<>();

    public PublishedProjectFragment() {

    }

    //创建控制器
    @Override
    protected PublishedProjectPresenterFrag createPresenter() {
        return new PublishedProjectPresenterFrag();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and reused, so init runs only on the first call and the list
        // contents survive view re-creation.
        if(rootView == null){
            rootView =   inflater.inflate(R.layout.fragment_published_project,null);
            init();
        }else{
            // A reused root may still be attached to its old container, and Android throws if a
            // view that already has a parent is added again, so it is detached first.
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    //初始化
    private void init() {
        mNoDataLl =  rootView.findViewById(R.id.layout_no_data);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mPublishedProjectRecyclerView = rootView.findViewById(R.id.published_project_recycler_view);
        mFundraisingAdapter = new FundraisingAdapter(getActivity(), mDatas);
        mPublishedProjectRecyclerView.setLayoutManager(new FullLinearLayoutManager(getActivity()));
        mPublishedProjectRecyclerView.setAdapter(mFundraisingAdapter);
        // The presenter doubles as the row click handler.
        mFundraisingAdapter.setOnRecyclerViewItemClick(mPresenter);
        mRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        setLoadMoreRecyclerView(mPublishedProjectRecyclerView);
    }

    //按状态刷新项目列表
    public void getData(String state) {
        mState = state;
        refreshData();
    }

    //刷新页面
    public void reFreshData(boolean isRefresh, int maxPage, ArrayList<FundraisingModel> data) {
        // When isRefresh is true, every row is replaced and the empty-state view is shown or
        // hidden depending on whether the page had any items. When it is false, the page is
        // appended and that view is left as it is. Both paths store maxPage in the inherited
        // mMaxPage.
        if (isRefresh) {
            mDatas.clear();
            if (null != data) {
                mDatas.addAll(data);
            }
            mFundraisingAdapter.notifyDataSetChanged(); //刷新页面

            if (null != data && data.size()>0){
                mNoDataLl.setVisibility(View.GONE);
            }else {
                mNoDataLl.setVisibility(View.VISIBLE);
            }

            mMaxPage = maxPage;
        } else {
            mMaxPage = maxPage;
            mDatas.addAll(data);
            mFundraisingAdapter.notifyDataSetChanged(); //刷新页面
        }
    }

    private void refreshData() {
        // Without a presenter or a logged-in user, no request is made and the spinner is stopped
        // instead. Otherwise the page counter is reset to 1 before page 1 is requested as a
        // refresh.
        if (mPresenter != null && UserUtils.isLogin()) {
            setPageNum(1);
            if(mPresenter != null) {
                mPresenter.getData(mState,1,true);
            }
        } else {
            setRefreshing(false);
        }
    }

    public void setRefreshing(final boolean refreshing) {
        // Posting runs the change on the UI thread, after anything already queued on the view, so
        // callers on any thread can use it.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    @Override
    protected void onLoadMore(RecyclerView v) {
        super.onLoadMore(v);
        // Requests pageNum with the refresh flag set to false, unlike the page-1 request in
        // refreshData.
        if (null != mPresenter) {
            mPresenter.getData(mState, pageNum,false);
        }
    }
}
