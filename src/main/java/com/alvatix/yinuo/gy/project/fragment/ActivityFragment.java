/*
 * Shows a paged, pull-to-refresh list of activities narrowed by a type id and a comma-separated
 * state string, and every list request sends both. Every click and check change goes to the
 * presenter. setTypeData, setActTypeData and setData fill their backing lists in place and notify
 * the adapters. The types appear twice: in a horizontal strip whose first two entries are added
 * locally, and in a three-column grid inside a filter panel that can be shown or hidden. showTab
 * and resetCheck copy check marks between the strip and the grid by matching ids.
 */
package com.alvatix.yinuo.gy.project.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.ActTypeAllModel;
import com.alvatix.yinuo.gy.model.ActivityModel;
import com.alvatix.yinuo.gy.model.RefreshMessageEvent;
import com.alvatix.yinuo.gy.project.adapter.ActTypeAdapter;
import com.alvatix.yinuo.gy.project.adapter.ActivityAdapter;
import com.alvatix.yinuo.gy.project.adapter.TypeAdapter;
import com.alvatix.yinuo.gy.project.presenter.ActivityPresenter;
import com.alvatix.yinuo.gy.utils.UserUtils;
import com.alvatix.yinuo.misc.base.BaseFragment;
import com.alvatix.yinuo.misc.view.PullRefreshLayout;
import com.alvatix.yinuo.misc.view.RadioLayout;
import com.alvatix.yinuo.misc.view.RadioLayoutGroup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动列表
 */
public class ActivityFragment extends BaseFragment<ActivityFragment, ActivityPresenter> {

    private PullRefreshLayout mRefreshLayout;
    /**
     * 没有数据时显示
     */
    private LinearLayout mNoDataLl;

    private RecyclerView mActivityRecyclerView;
    private ActivityAdapter mActivityAdapter;
    /**
     * Filter panel; its visibility is the open or closed state that isShowShaixuan reads and
     * showShaixuan flips, and the presenter is its click listener.
     */
    private LinearLayout mShaiXuan;
    //申请中
    private RadioLayout rl_apply;
    //进行中
    private RadioLayout rl_activity;
    //已结束
    private RadioLayout rl_end;


    /**
     * Backing list of mActivityAdapter; it is only cleared and refilled, never replaced, so the
     * adapter keeps the same instance.
     */
    private ArrayList<ActivityModel> mData = new ArrayList<>();

    /**
     * 类型
     */
    private RecyclerView mTypeRecyclerView;
    private TypeAdapter mTypeAdapter;

    /**
     * 类型筛选
     */
    private RecyclerView mActTypeRecyclerView;
    private ActTypeAdapter mActTypeAdapter;
    /**
     * Strip entries: index 0 is the local 筛选 entry with no id set, index 1 the local 全部 entry with
     * id "", then the server types, as built by setTypeData.
     */
    private ArrayList<ActTypeAllModel> mTypeData = new ArrayList<>();
    /**
     * Grid entries, holding exactly the list last passed to setActTypeData.
     */
    private ArrayList<ActTypeAllModel> mActTypeData = new ArrayList<>();

    /**
     * Selected type id; it starts as "", which matches the local 全部 entry, so that entry is the
     * one showTab checks by default.
     */
    private String type = "";
    /**
     * State filter sent with each list request; once setState runs with no radio checked it
     * becomes "1,2,3", so this initial value only lasts until then.
     */
    private String state = "0,1,2,3";

    @Override
    protected ActivityPresenter createPresenter() {
        return new ActivityPresenter();
    }

    private View rootView;

    /**
     * The argument bundle stays empty; the fragment takes no parameters.
     */
    public static ActivityFragment newInstance() {
        Bundle args = new Bundle();
        ActivityFragment fragment = new ActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so init, and with it the EventBus
        // registration, runs once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_activity, null);
            init();
        } else {
            // A reused view can still sit in its previous container, and a view may have only one
            // parent, so it is removed from there before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void init() {
        // Registered once because init runs once; onDestroy does the matching unregister.
        EventBus.getDefault().register(this);

        mNoDataLl = rootView.findViewById(R.id.layout_no_data);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mActivityRecyclerView = rootView.findViewById(R.id.activity_recycler_view);

        mShaiXuan = rootView.findViewById(R.id.ll_shaixuan);
        // The panel, both panel buttons and the state radio group all share the presenter as
        // listener.
        mShaiXuan.setOnClickListener(mPresenter);

        View btn_cancel = rootView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(mPresenter);

        View btn_ok = rootView.findViewById(R.id.btn_conform);
        btn_ok.setOnClickListener(mPresenter);

        RadioLayoutGroup rlg = rootView.findViewById(R.id.radio_group);
        rlg.setOnCheckedChangeListener(mPresenter);

        // The three state radios are only read in setState, to see whether any of them is checked.
        rl_apply = rootView.findViewById(R.id.rl_applying);

        rl_activity = rootView.findViewById(R.id.rl_activitying);

        rl_end = rootView.findViewById(R.id.rl_end);



        //活动列表
        mActivityAdapter = new ActivityAdapter(getActivity(), mData);
        mActivityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mActivityRecyclerView.setAdapter(mActivityAdapter);
        mActivityAdapter.setOnRecyclerViewItemClick(mPresenter);

        //类型
        mTypeRecyclerView = rootView.findViewById(R.id.activity_recycler_view_h);
        mTypeAdapter = new TypeAdapter(getActivity(), mTypeData,1);
        mTypeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mTypeRecyclerView.setAdapter(mTypeAdapter);
        //点击事件
        mTypeAdapter.setOnRecyclerViewItemClick(mPresenter);

        mActTypeRecyclerView = rootView.findViewById(R.id.activity_type_recycler_view);
        mActTypeAdapter = new ActTypeAdapter(getActivity(), mActTypeData);
        mActTypeRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        mActTypeRecyclerView.setAdapter(mActTypeAdapter);
        mActTypeAdapter.setOnRecyclerViewItemClick(mPresenter);

        mRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Base class hook; further pages are requested through onLoadMore below.
        setLoadMoreRecyclerView(mActivityRecyclerView);

        // Only the type list is fetched at start; the activity list loads on getData,
        // getActivityList, setTypeOut, a pull or onLoadMore.
        mPresenter.getActType();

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
     * On refresh, a null list keeps the old rows but shows the no-data layout, and an empty list
     * clears the rows and shows it as well. A non-empty result makes the recycler visible again
     * after showNoData hid it. The no-data branch leaves the recycler's visibility unchanged.
     * Without refresh the page is appended.
     */
    public void setData(boolean isRefresh, int maxPage, ArrayList<ActivityModel> list) {
        if (isRefresh) {
            if (list != null) {
                mData.clear();
                mData.addAll(list);
                mActivityAdapter.notifyDataSetChanged();
            }
            if (list != null && list.size() > 0) {
                mActivityRecyclerView.setVisibility(View.VISIBLE);
                mNoDataLl.setVisibility(View.GONE);
            } else {
                mNoDataLl.setVisibility(View.VISIBLE);
            }
            mMaxPage = maxPage;
        } else {
            mMaxPage = maxPage;
            mData.addAll(list);
            mActivityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads page 1 with the current type and state; only the presenter is checked, not the login
     * state.
     */
    public void getData() {
        if (mPresenter != null) {
            setPageNum(1);
            mPresenter.getActivityList(1, true, type,state);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // With no presenter or a signed-out user, no request is made and the spinner is stopped
        // instead.
        if (mPresenter != null && UserUtils.isLogin()) {
            setPageNum(1);
            if (mPresenter != null) {
                mPresenter.getActivityList(1, true, type, state);
            }
        } else {
            setRefreshing(false);
        }
    }

    /**
     * 设置刷新
     */
    public void setRefreshing(final boolean refreshing) {
        // Posting queues the spinner change on the view's UI thread instead of applying it inside
        // the current call.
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
            mPresenter.getActivityList(pageNum, false, type, state);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(RefreshMessageEvent event) {
        switch (event.type) {
            case "loginout":
                //退出登录
                mData.clear();
                mActivityAdapter.notifyDataSetChanged();
                mNoDataLl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * A null list leaves the strip unchanged. Otherwise the strip is rebuilt with 筛选 at index 0,
     * 全部 at index 1 (id "", checked), then the given types.
     */
    public void setTypeData(ArrayList<ActTypeAllModel> list) {
        if (list != null) {
            mTypeData.clear();
            ActTypeAllModel bean = new ActTypeAllModel();
            bean.setInfoName("筛选");
            mTypeData.add(bean);
            ActTypeAllModel beanAll = new ActTypeAllModel();
            beanAll.setInfoName("全部");
            beanAll.setId("");
            beanAll.setCheck(true);
            mTypeData.add(beanAll);
            mTypeData.addAll(list);
            mTypeAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 切换筛选面板的显示
     */
    public void showShaixuan() {
        // After flipping the panel, showTab re-syncs both lists with type, whichever way the panel
        // went.
        if (mShaiXuan.getVisibility() == View.VISIBLE) {
            mShaiXuan.setVisibility(View.GONE);
        } else {
            mShaiXuan.setVisibility(View.VISIBLE);
        }
        showTab();
    }

    public boolean isShowShaixuan() {
        if (mShaiXuan.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void hideShaixuan() {
        mShaiXuan.setVisibility(View.GONE);
        showTab();
    }

    /**
     * 显示选中后的类型
     */
    private void showTab() {
        if (mActTypeData == null || mTypeData == null) return;
        // A grid item is checked only when its id equals type, and a match also passes type to the
        // presenter; with type "" no grid item matches unless a server type has id "".
        for (int i = 0; i < mActTypeData.size(); i++) {
            if (mActTypeData.get(i).getId().equals(type)) {
                mActTypeData.get(i).setCheck(true);
                mPresenter.setType(type);
            } else {
                mActTypeData.get(i).setCheck(false);
            }
        }
        mActTypeAdapter.notifyDataSetChanged();
        // Starting at 1 skips the 筛选 entry, whose id is never set; with type "" the 全部 entry at
        // index 1 is checked and the strip scrolls to it.
        for (int i = 1; i < mTypeData.size(); i++) {
            if (mTypeData.get(i).getId().equals(type)) {
                mTypeData.get(i).setCheck(true);
                mTypeRecyclerView.scrollToPosition(i);
            } else {
                mTypeData.get(i).setCheck(false);
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the grid entries in place; a null list is ignored.
     */
    public void setActTypeData(ArrayList<ActTypeAllModel> list) {
        if (list != null) {
            mActTypeData.clear();
            mActTypeData.addAll(list);
            mActTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the type and reloads page 1 at once, whereas setType below only stores it for a later
     * request.
     */
    public void setTypeOut(String type) {
        this.type = type;
        setPageNum(1);
        mPresenter.getActivityList(1, true, this.type, state);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The argument is kept only when at least one of the three radios is checked. With all three
     * unchecked, state becomes "1,2,3" whatever was passed, which differs from the initial
     * "0,1,2,3".
     */
    public void setState(String state) {
        if (!rl_apply.isChecked() && !rl_activity.isChecked() && !rl_end.isChecked()) {
            this.state = "1,2,3";
        } else {
            this.state = state;
        }
    }

    /**
     * Also hides the recycler; the next non-empty refresh in setData makes it visible again.
     */
    public void showNoData() {
        mNoDataLl.setVisibility(View.VISIBLE);
        mActivityRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Reloads page 1 with the current filters and redraws the strip so its check marks show any
     * change made before the call.
     */
    public void getActivityList() {
        setPageNum(1);
        mPresenter.getActivityList(1, true, type, state);
        mTypeAdapter.notifyDataSetChanged();
    }

    /**
     * For each checked strip entry, every grid item with the same id gets checked; grid items
     * without a match keep their current flag, so nothing is unchecked here.
     */
    public void resetCheck() {
        if (mActTypeData != null && mTypeData != null) {
            for (int i = 0; i < mTypeData.size(); i++) {
                if (mTypeData.get(i).isCheck()) {
                    for (int j = 0; j < mActTypeData.size(); j++) {
                        if (mActTypeData.get(j).getId().equals(mTypeData.get(i).getId())) {
                            mActTypeData.get(j).setCheck(true);
                        }
                    }
                }
            }
        }
        mActTypeAdapter.notifyDataSetChanged();
    }
}
