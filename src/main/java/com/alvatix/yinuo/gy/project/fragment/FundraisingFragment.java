/*
 * Shows a paged, pull-to-refresh fundraising list whose one filter is a type code derived from the
 * selected radio position. The radio group and the list items report to the presenter. Every
 * request goes through refreshData or onLoadMore with the current mType. refreshData only asks for
 * data when the user is signed in; otherwise it just stops the spinner. A "loginout" event from
 * EventBus empties the list.
 */
package com.alvatix.yinuo.gy.project.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.FundraisingModel;
import com.alvatix.yinuo.gy.model.RefreshMessageEvent;
import com.alvatix.yinuo.gy.project.adapter.FundraisingAdapter;
import com.alvatix.yinuo.gy.project.presenter.FundraisingPresenter;
import com.alvatix.yinuo.gy.utils.UserUtils;
import com.alvatix.yinuo.misc.base.BaseFragment;
import com.alvatix.yinuo.misc.view.PullRefreshLayout;
import com.alvatix.yinuo.misc.view.RadioLayoutGroup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 众筹列表
 */
public class FundraisingFragment extends BaseFragment<FundraisingFragment, FundraisingPresenter> {
    /**
     * Selected radio position; 0 maps to type "3", any other value to "4".
     */
    private int checkPosition = 0;
    /**
     * Type code sent with each request; it starts as "3", matching position 0.
     */
    private String mType = "3";
    private RadioLayoutGroup mRadioGroup;
    private PullRefreshLayout mRefreshLayout;
    private RecyclerView mFundraisingRecyclerView;
    private FundraisingAdapter mFundraisingAdapter;
    private ArrayList<FundraisingModel> mDatas = new ArrayList<>();
    private LinearLayout mNoDataLl;

    @Override
    protected FundraisingPresenter createPresenter() {
        return new FundraisingPresenter();
    }

    private View rootView;

    public static FundraisingFragment newInstance() {
        Bundle args = new Bundle();
        FundraisingFragment fragment = new FundraisingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused, so init and its EventBus registration run once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fundraising, null);
            init();
        } else {
            // A reused view may still be in its old container and can have only one parent, so it
            // is detached before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void init() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        mNoDataLl = rootView.findViewById(R.id.layout_no_data);

        mRadioGroup = rootView.findViewById(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(mPresenter);

        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mFundraisingRecyclerView = rootView.findViewById(R.id.fundraising_recycler_view);
        mFundraisingAdapter = new FundraisingAdapter(getActivity(), mDatas);
        mFundraisingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mFundraisingRecyclerView.setAdapter(mFundraisingAdapter);
        mFundraisingAdapter.setOnRecyclerViewItemClick(mPresenter);

        mRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Base class hook; later pages are requested through onLoadMore.
        setLoadMoreRecyclerView(mFundraisingRecyclerView);

        // Unlike the activity and information lists, this fragment starts loading as soon as its
        // views are bound. The spinner is started first, so a signed-out refreshData stops it.
        setRefreshing(true);
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the position, maps it to a type code and reloads from page 1; for example, position 1
     * gives "4" and a first-page request for "4".
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        if (checkPosition == 0) {
            mType = "3";
        } else {
            mType = "4";
        }
        refreshData();
    }

    public String getmType() {
        return mType;
    }

    /**
     * Re-derives mType from checkPosition with the same mapping as setCheckPosition, then reloads
     * through refreshData, so the login check still applies.
     */
    public void getData() {
        if (checkPosition == 0) {
            mType = "3";
        } else {
            mType = "4";
        }
        refreshData();
    }

    /**
     * Without refresh, only mMaxPage, the appended rows and the adapter change. The no-data branch
     * here never changes the recycler's visibility.
     */
    public void setData(boolean isRefresh, int maxPage, ArrayList<FundraisingModel> list) {
        if (isRefresh) {
            // Old rows are dropped before the null check, so even a null refresh clears the list
            // data, and the adapter is told either way.
            mDatas.clear();
            if(list != null){
                mDatas.addAll(list);
            }
            mFundraisingAdapter.notifyDataSetChanged();
            if (list != null && list.size() > 0) {
                mNoDataLl.setVisibility(View.GONE);
            } else {
                mNoDataLl.setVisibility(View.VISIBLE);
            }
            mMaxPage = maxPage;
        } else {
            mMaxPage = maxPage;
            mDatas.addAll(list);
            mFundraisingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Skips the request when the presenter is absent or the user is signed out; the else
        // branch stops a spinner started by a pull or by init.
        if (mPresenter != null && UserUtils.isLogin()) {
            setPageNum(1);
            mPresenter.getFundraisingList(mType, 1, true);
        } else {
            setRefreshing(false);
        }
    }

    /**
     * 设置刷新
     */
    public void setRefreshing(final boolean refreshing) {
        // Queued on the view's UI thread instead of being applied inside the calling method.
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
            mPresenter.getFundraisingList(mType, pageNum, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(RefreshMessageEvent event) {
        switch (event.type) {
            case "loginout":
                //退出登录
                mDatas.clear();
                mFundraisingAdapter.notifyDataSetChanged();
                mNoDataLl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
