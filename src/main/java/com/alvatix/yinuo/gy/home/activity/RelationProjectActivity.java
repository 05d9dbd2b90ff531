/*
 * Lists fundraising projects so the user can pick several of them to link to a post. The base
 * activity drives paging: refreshData asks the presenter for page 1, onLoadMore asks for later
 * pages, and the presenter answers through setData. Taps toggle entries in mChosen, and the
 * adapter override reads it to tint rows. getData hands the live list to whoever handles submit.
 */
package com.alvatix.yinuo.gy.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alvatix.library.recycler.OnRecyclerViewItemClickListener;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.presenter.RelationProjectPresenter;
import com.alvatix.yinuo.gy.model.FundraisingModel;
import com.alvatix.yinuo.gy.project.adapter.FundraisingAdapter;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.view.PullRefreshLayout;

import java.util.ArrayList;

/**
 * 关联项目：the organisation's projects, with refresh and paging; tapping a project chooses it or
 * lets it go (chosen rows are tinted), and the submit button returns the chosen ones.
 */
public class RelationProjectActivity extends BaseActivity<RelationProjectActivity, RelationProjectPresenter> {

    /**
     * Opaque (alpha FF) background for chosen rows; unchosen rows get plain white.
     */
    private static final int COLOR_CHOSEN = 0xFFFFF1E8;

    private PullRefreshLayout mRefreshLayout;
    private RecyclerView mProjectRecyclerView;
    private LinearLayout mNoDataLl;
    private FundraisingAdapter mFundraisingAdapter;
    /**
     * The binding override below reads this list by position, so it must match the adapter's rows;
     * setData changes it in place rather than replacing it.
     */
    private ArrayList<FundraisingModel> mDatas = new ArrayList<>();
    /**
     * Chosen projects, kept across refreshes and matched by id.
     */
    private ArrayList<FundraisingModel> mChosen = new ArrayList<>();

    @Override
    protected RelationProjectPresenter createPresenter() {
        return new RelationProjectPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_project);
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("关联项目");
        mNoDataLl = findViewById(R.id.layout_no_data);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mProjectRecyclerView = findViewById(R.id.relation_project_recycler_view);
        // Rows are recycled, so every bind sets the background both ways; tinting only chosen rows
        // would leave old tints on reused views.
        mFundraisingAdapter = new FundraisingAdapter(this, mDatas) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.itemView.setBackgroundColor(indexOfChosen(mDatas.get(position)) >= 0 ? COLOR_CHOSEN : Color.WHITE);
            }
        };
        mProjectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mProjectRecyclerView.setAdapter(mFundraisingAdapter);
        mRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The presenter receives the submit click and can read the chosen list through getData.
        findViewById(R.id.btn_submit).setOnClickListener(new ClickRepeat(mPresenter));
        mFundraisingAdapter.setOnRecyclerViewItemClick(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(Object item, int index) {
                // Toggles by id: a chosen project is removed and any other is appended. For
                // example, tapping id 5 twice leaves mChosen as it was.
                int chosenIndex = indexOfChosen((FundraisingModel) item);
                if (chosenIndex >= 0) {
                    mChosen.remove(chosenIndex);
                } else {
                    mChosen.add((FundraisingModel) item);
                }
                // Rebinds only the tapped row so its tint follows the new state.
                mFundraisingAdapter.notifyItemChanged(index);
            }
        });
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        setLoadMoreRecyclerView(mProjectRecyclerView);
        // Starts the first load at once; the spinner is shown by a posted call, so it appears
        // after the view is laid out.
        refreshData();
        setRefreshing(true);
    }

    /**
     * Linear search, O(n) in the number of chosen projects; returns -1 when no chosen project has
     * this id.
     */
    private int indexOfChosen(FundraisingModel model) {
        for (int i = 0; i < mChosen.size(); i++) {
            if (mChosen.get(i).getId() == model.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The chosen projects, in the order they were chosen.
     */
    public ArrayList<FundraisingModel> getData() {
        // Returns the live list, not a copy, so later taps change what a holder of it sees.
        return mChosen;
    }

    /**
     * A refresh replaces the rows (none shows the no-data view); a later page is added below.
     */
    public void setData(boolean isRefresh, int maxPage, ArrayList<FundraisingModel> list) {
        // Stops the spinner for both refreshes and later pages.
        setRefreshing(false);
        // Kept in the page-count field inherited from BaseActivity.
        mMaxPage = maxPage;
        if (isRefresh) {
            mDatas.clear();
        }
        // A null list adds nothing; after a refresh this leaves the list empty, so the no-data
        // view shows.
        if (list != null) {
            mDatas.addAll(list);
        }
        // Full rebind, because a refresh can replace every row.
        mFundraisingAdapter.notifyDataSetChanged();
        mNoDataLl.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void refreshData() {
        // Resets the inherited page counter so paging starts again from the first page.
        setPageNum(1);
        mPresenter.getFundraisingList(1, pageSize, true);
    }

    private void setRefreshing(final boolean refreshing) {
        // Posted so the change runs on the UI thread after pending layout, which also makes it
        // usable from initEvents before the view is measured.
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
        // pageNum is read after super.onLoadMore has run.
        mPresenter.getFundraisingList(pageNum, pageSize, false);
    }
}
