package com.alvatix.yinuo.misc.base;

import android.arch.lifecycle.ViewModelStoreOwner;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base page: owns the presenter's attach and detach like BaseActivity, and keeps the paging
 * state that the list fragments use.
 */
public abstract class BaseFragment<V extends ViewModelStoreOwner, T extends BasePresenter<V>> extends Fragment {
    protected int pageNum = 1;
    protected int mMaxPage;
    protected T mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pages bind their own views in onCreateView; the presenter loads once they exist.
        if (mPresenter != null) {
            mPresenter.getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected abstract T createPresenter();

    /**
     * Selects a child page of this tab; pages without children ignore it.
     */
    public void check(int position) {

    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Fires onLoadMore when the list can no longer scroll down, as in BaseActivity.
     */
    protected void setLoadMoreRecyclerView(final RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (!recyclerView.canScrollVertically(1)) {
                    if (pageNum < mMaxPage) {
                        pageNum++;
                        onLoadMore(recyclerView);
                    }
                }
            }
        });
    }

    protected void onLoadMore(RecyclerView recyclerView) {

    }
}
