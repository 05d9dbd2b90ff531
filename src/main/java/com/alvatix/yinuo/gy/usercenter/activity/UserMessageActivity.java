/*
 * Shows the user's internal letters in two radio tabs over one pull-to-refresh list. Switching
 * tabs, pulling down and the initial load all go through refreshData, which resets paging to page
 * 1 and asks the presenter for that tab; scrolling to the end asks for the next page instead. The
 * presenter answers through reFreshData, which replaces or appends adapter rows, and through
 * setRefreshing, which stops the spinner. mPosition holds the selected tab and is shared by all
 * three request paths.
 */
package com.alvatix.yinuo.gy.usercenter.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.InternalLetterModel;
import com.alvatix.yinuo.gy.usercenter.adapter.UserMessageAdapter;
import com.alvatix.yinuo.gy.usercenter.presenter.UserMessagePresenter;
import com.alvatix.yinuo.gy.utils.UserUtils;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.utils.DrawableUtil;
import com.alvatix.yinuo.misc.view.PullRefreshLayout;
import com.alvatix.yinuo.misc.view.RadioLayoutGroup;

import java.util.ArrayList;

/**
 * 用户消息页面
 */
public class UserMessageActivity extends BaseActivity<UserMessageActivity, UserMessagePresenter> {

    private RadioLayoutGroup mRadioGroup;
    private PullRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mNoDataLl;
    private UserMessageAdapter mAdapter;
    private TextView mRadioTextOneView;
    private TextView mRadioTextTwoView;

    /**
     * Index of the checked radio tab; it starts at 0 and is read again by pull-to-refresh and
     * load-more.
     */
    private int mPosition;

    @Override
    protected UserMessagePresenter createPresenter() {
        return new UserMessagePresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
    }

    @Override
    protected void init() {
        int dimens = getResources().getDimensionPixelSize(R.dimen.project_fragment_round);
        mNoDataLl = findViewById(R.id.layout_no_data);
        mRadioTextOneView = findViewById(R.id.tv_radio_one);
        // Corner radii come as x,y pairs per corner in the order top-left, top-right,
        // bottom-right, bottom-left. The first tab rounds only its left corners and the second
        // only its right ones, so the pair reads as one joined control.
        mRadioTextOneView.setBackground(getSelector(dimens, dimens, 0, 0, 0, 0, dimens, dimens));
        mRadioTextTwoView = findViewById(R.id.tv_radio_two);
        mRadioTextTwoView.setBackground(getSelector(0, 0, dimens, dimens, dimens, dimens, 0, 0));
        mRadioGroup = findViewById(R.id.radio_content);
        mRadioGroup.setOnCheckedChangeListener(new RadioLayoutGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int oldPosition, int newPosition) {
                // Stored before the request so later refreshes and page loads stay on the tab now
                // checked.
                mPosition = newPosition;
                refreshData(newPosition);
            }
        });
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new UserMessageAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(mPosition);
            }
        });
        setLoadMoreRecyclerView(mRecyclerView);
        // The spinner is turned on first, so a stop posted by refreshData comes after it.
        setRefreshing(true);
        refreshData(mPosition);
    }

    private StateListDrawable getSelector(float topLeftX, float topLeftY, float topRightX, float topRightY, float bottomRightX, float bottomRightY, float bottomLeftX, float bottomLeftY) {
        // The enabled state maps to the theme-filled shape, and the empty state set, which matches
        // any state, maps to the outlined one. A StateListDrawable takes the first match, so the
        // enabled entry has to come first.
        return DrawableUtil.getSelector(new int[]{android.R.attr.state_enabled}, getCheckDrawable(topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX, bottomLeftY), new int[]{}, getUnCheckDrawable(topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX, bottomLeftY));
    }

    private GradientDrawable getCheckDrawable(float topLeftX, float topLeftY, float topRightX, float topRightY, float bottomRightX, float bottomRightY, float bottomLeftX, float bottomLeftY) {
        return DrawableUtil.getShapeDrawable(getResources().getColor(R.color.color_theme), 0, R.color.transparent, new float[]{topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX, bottomLeftY});
    }

    private GradientDrawable getUnCheckDrawable(float topLeftX, float topLeftY, float topRightX, float topRightY, float bottomRightX, float bottomRightY, float bottomLeftX, float bottomLeftY) {
        // Transparent fill with a theme-colored stroke of stroke_width pixels, using the same
        // corner radii as the filled version.
        return DrawableUtil.getShapeDrawable(getResources().getColor(R.color.transparent), getResources().getDimensionPixelOffset(R.dimen.stroke_width), getResources().getColor(R.color.color_theme), new float[]{topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX, bottomLeftY});
    }

    /**
     * Both keep mMaxPage. A refresh replaces the list and shows the no-data layout on null or
     * empty data. Load-more appends, leaving the no-data layout as it was.
     */
    public void reFreshData(boolean isRefresh, int mMaxPage, ArrayList<InternalLetterModel> data) {
        this.mMaxPage = mMaxPage;
        if (isRefresh) {
            mAdapter.reFreshData(data);
            if (data != null && data.size() > 0) {
                mNoDataLl.setVisibility(View.GONE);
            } else {
                mNoDataLl.setVisibility(View.VISIBLE);
            }
        } else {
            mAdapter.loadMoreData(data);
        }
    }

    private void refreshData(int position) {
        // When the user is not logged in, or there is no presenter, no request is made. The
        // spinner is turned off here, or it would keep turning.
        if (mPresenter != null && UserUtils.isLogin()) {
            // Paging restarts at 1 because this request replaces the list.
            setPageNum(1);
            if (mPresenter != null) {
                mPresenter.getInternalLetter(position, 1, true);
            }
        } else {
            setRefreshing(false);
        }
    }

    public void setRefreshing(final boolean isRefreshing) {
        // Posted to the layout's queue, so it runs on the UI thread after work already queued
        // there, whichever thread calls it.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(isRefreshing);
            }
        });
    }

    @Override
    protected void onLoadMore(RecyclerView view) {
        // pageNum is read only after the base class's load-more handling returns.
        super.onLoadMore(view);
        if (mPresenter != null) {
            // The selected tab's next page; isRefresh false makes the result append rather than
            // replace the list.
            mPresenter.getInternalLetter(mPosition, pageNum, false);
        }
    }
}
