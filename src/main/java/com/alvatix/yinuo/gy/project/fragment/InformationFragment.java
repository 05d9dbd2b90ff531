/*
 * Shows a paged, pull-to-refresh information list filtered by one info type id. init asks the
 * presenter for the type list, and setTypeData puts a local 全部 entry in front of it. Choosing a
 * type through setTypeOut reloads page 1 with that id. List items and type entries report clicks
 * to the presenter. setData replaces rows on a non-empty refresh and appends them otherwise. Page
 * numbers and the load-more trigger come from the base fragment.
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
import com.alvatix.yinuo.gy.model.ActTypeAllModel;
import com.alvatix.yinuo.gy.model.InformationModel;
import com.alvatix.yinuo.gy.model.RefreshMessageEvent;
import com.alvatix.yinuo.gy.project.adapter.InformationAdapter;
import com.alvatix.yinuo.gy.project.adapter.TypeAdapter;
import com.alvatix.yinuo.gy.project.presenter.InformationPresenter;
import com.alvatix.yinuo.gy.utils.UserUtils;
import com.alvatix.yinuo.misc.base.BaseFragment;
import com.alvatix.yinuo.misc.view.PullRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯列表
 */
public class InformationFragment extends BaseFragment<InformationFragment, InformationPresenter> {

    private PullRefreshLayout mRefreshLayout;
    /**
     * 没有数据时显示
     */
    private LinearLayout mNoDataLl;

    private RecyclerView mInfoRecyclerView;
    private InformationAdapter mInformationAdapter;
    /**
     * Backing list of mInformationAdapter; it is only changed in place.
     */
    private ArrayList<InformationModel> mDatas = new ArrayList<>();

    /**
     * 类型
     */
    private RecyclerView mTypeRecyclerView;
    private TypeAdapter mTypeAdapter;
    /**
     * Strip entries: a local 全部 entry with no id set at index 0, then the server types.
     */
    private ArrayList<ActTypeAllModel> mTypeData = new ArrayList<>();

    /**
     * Type id sent with each list request; it starts as "" and only setTypeOut changes it.
     */
    private String infoType = "";

    @Override
    protected InformationPresenter createPresenter() {
        return new InformationPresenter();
    }

    private View rootView;

    public static InformationFragment newInstance() {
        Bundle args = new Bundle();
        InformationFragment fragment = new InformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated once and reused, so init and the EventBus registration run once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_information, null);
            init();
        } else {
            // A reused view can still be in its old container, and a view may have only one
            // parent, so it is removed from there first.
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
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mInfoRecyclerView = rootView.findViewById(R.id.activity_recycler_view);
        mInformationAdapter = new InformationAdapter(getActivity(), mDatas);
        mInfoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mInfoRecyclerView.setAdapter(mInformationAdapter);
        mInformationAdapter.setOnRecyclerViewItemClick(mPresenter);

        //类型
        mTypeRecyclerView = rootView.findViewById(R.id.activity_recycler_view_h);
        mTypeAdapter = new TypeAdapter(getActivity(), mTypeData,2);
        mTypeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mTypeRecyclerView.setAdapter(mTypeAdapter);
        //点击事件
        mTypeAdapter.setOnRecyclerViewItemClick(mPresenter);

        mRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Base class hook; later pages come through onLoadMore.
        setLoadMoreRecyclerView(mInfoRecyclerView);

        // Only the types are fetched at start; the list itself loads on getData, setTypeOut or a
        // pull.
        mPresenter.getInfoType();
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
     * On refresh, rows are replaced only when the list has entries. A null or empty result keeps
     * the previous rows in mDatas and just shows the no-data layout. A non-empty result also makes
     * the recycler visible again after showNoData hid it. Without refresh, the page is appended
     * and the adapter notified.
     */
    public void setData(boolean isRefresh, int maxPage, ArrayList<InformationModel> list) {
        if (isRefresh) {
            if (list != null && list.size() != 0) {
                mDatas.clear();
                mDatas.addAll(list);
                mInformationAdapter.notifyDataSetChanged();
            }
            if (list != null && list.size() > 0) {
                mNoDataLl.setVisibility(View.GONE);
                mInfoRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mNoDataLl.setVisibility(View.VISIBLE);
            }
            mMaxPage = maxPage;
        } else {
            mMaxPage = maxPage;
            mDatas.addAll(list);
            mInformationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads page 1 with the current infoType; only the presenter is checked, not the login
     * state.
     */
    public void getData() {
        if (mPresenter != null) {
            setPageNum(1);
            mPresenter.getInformationList(1, true, infoType);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Requests data only for a signed-in user with a presenter; otherwise it stops the spinner
        // that the pull started.
        if (mPresenter != null && UserUtils.isLogin()) {
            setPageNum(1);
            mPresenter.getInformationList(1, true, infoType);
        } else {
            setRefreshing(false);
        }
    }

    public void setRefreshing(final boolean refreshing) {
        // Queued on the view's UI thread instead of being applied inside this call.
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
        // Asks for the page held in pageNum with false, so setData appends it.
        if (mPresenter != null) {
            mPresenter.getInformationList(pageNum, false, infoType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(RefreshMessageEvent event) {
        switch (event.type) {
            case "loginout":
                //退出登录
                mDatas.clear();
                mInformationAdapter.notifyDataSetChanged();
                mNoDataLl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * A null list leaves the strip as it is. Otherwise 全部 goes first, checked and with no id set,
     * followed by the given types.
     */
    public void setTypeData(ArrayList<ActTypeAllModel> list) {
        if (list != null) {
            mTypeData.clear();
            ActTypeAllModel bean = new ActTypeAllModel();
            bean.setInfoName("全部");
            bean.setCheck(true);
            mTypeData.add(bean);
            mTypeData.addAll(list);
            mTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the type and restarts from page 1, without the login check that refreshData makes.
     */
    public void setTypeOut(String type) {
        infoType = type;
        setPageNum(1);
        mPresenter.getInformationList(1, true, infoType);
    }

    /**
     * Also hides the recycler; the next non-empty refresh in setData shows it again.
     */
    public void showNoData() {
        mNoDataLl.setVisibility(View.VISIBLE);
        mInfoRecyclerView.setVisibility(View.GONE);
    }
}
