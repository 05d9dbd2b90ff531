/*
 * Shows a paged sign-up list with pull-to-refresh and load-more. A pull calls refreshData, which
 * resets to page 1 and asks the presenter for a replacing load. Reaching the end of the list calls
 * onLoadMore, which asks for the current pageNum as an appending load. setData applies either
 * result to mData, the list the SignUpAdapter was built over, and stores the page limit in the
 * inherited mMaxPage.
 */
package com.alvatix.yinuo.gy.project.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.ConfirmModel;
import com.alvatix.yinuo.gy.project.adapter.SignUpAdapter;
import com.alvatix.yinuo.gy.project.presenter.SignUpPresenter;
import com.alvatix.yinuo.gy.utils.UserUtils;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.view.PullRefreshLayout;
import com.alvatix.yinuo.misc.view.TitleBar;

import java.util.ArrayList;

public class SignUpActivity extends BaseActivity<SignUpActivity, SignUpPresenter> {
    private RecyclerView mSignUpRecyclerView;
    private SignUpAdapter mSignUpAdapter;
    private PullRefreshLayout mRefreshLayout;
    private ArrayList<ConfirmModel> mData = new ArrayList<>();
    private LinearLayout mNoDataLl;
    /**
     * Holds the int "type" extra, 0 when absent; getId returns it as a string, so 5 becomes "5".
     */
    private int mId;

    @Override
    protected SignUpPresenter createPresenter() {
        return new SignUpPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_record);
    }

    @Override
    protected void init() {
        super.init();
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setTitle("报名列表");
        mId = getIntent().getIntExtra("type", 0);
        mNoDataLl = findViewById(R.id.layout_no_data);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mSignUpAdapter = new SignUpAdapter(this, mData);
        mSignUpRecyclerView = findViewById(R.id.love_record_recycler_view);
        mSignUpRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSignUpRecyclerView.setAdapter(mSignUpAdapter);
        mRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Registers the list with the inherited load-more handling that leads to onLoadMore.
        setLoadMoreRecyclerView(mSignUpRecyclerView);
    }

    private void refreshData() {
        // A refresh needs both a presenter and a logged-in user; otherwise the spinner is just
        // turned off. The page number is reset to 1 before page 1 is requested with the replace
        // flag true.
        if (mPresenter != null && UserUtils.isLogin()) {
            setPageNum(1);
            if (mPresenter != null) {
                mPresenter.getSignUpList(1, true);
            }
        } else {
            setRefreshing(false);
        }
    }

    public void setRefreshing(final boolean refreshing) {
        // Posted to the layout's message queue, so the change runs on the UI thread even when this
        // is called from another thread.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    @Override
    protected void onLoadMore(RecyclerView recyclerView) {
        super.onLoadMore(recyclerView);
        if (mPresenter != null) {
            // Requests the inherited current pageNum with the replace flag false, so the result is
            // appended.
            mPresenter.getSignUpList(pageNum, false);
        }
    }

    public String getId() {
        return mId + "";
    }

    /**
     * With refresh true the list is replaced; a null or empty result empties it and shows the
     * no-data view. With refresh false a page is appended, and data must be non-null. Either
     * way mMaxPage is updated.
     */
    public void setData(boolean refresh, int maxPage, ArrayList<ConfirmModel> data) {
        mMaxPage = maxPage;
        if (refresh) {
            mData.clear();
            if (data != null && data.size() != 0) {
                mData.addAll(data);
            }
            mSignUpAdapter.notifyDataSetChanged();
            if (data != null && data.size() > 0) {
                mNoDataLl.setVisibility(View.GONE);
            } else {
                mNoDataLl.setVisibility(View.VISIBLE);
            }
        } else {
            // Appends after the existing rows; the no-data view is left as it is on this path.
            mData.addAll(data);
            mSignUpAdapter.notifyDataSetChanged();
        }
    }
}
