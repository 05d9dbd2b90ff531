/*
 * Projects tab hosting three child pages in a ViewPager beside a radio tab bar, with a tab
 * background and indicator image for each page. On first view creation, init builds the pages,
 * links the tab bar to the pager and registers with EventBus; onDestroy unregisters.
 * setCheckPosition switches the background and indicator for a page and asks that page to load its
 * data. A login refresh event repeats this for the last selected page.
 */
package com.alvatix.yinuo.gy.main.fragment;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.main.adapter.FragmentAdapter;
import com.alvatix.yinuo.gy.main.presenter.ProjectPresenter;
import com.alvatix.yinuo.gy.model.RefreshMessageEvent;
import com.alvatix.yinuo.gy.project.fragment.ActivityFragment;
import com.alvatix.yinuo.gy.project.fragment.FundraisingFragment;
import com.alvatix.yinuo.gy.project.fragment.InformationFragment;
import com.alvatix.yinuo.misc.base.BaseFragment;
import com.alvatix.yinuo.misc.utils.DrawableUtil;
import com.alvatix.yinuo.misc.utils.StatusBarUtil;
import com.alvatix.yinuo.misc.view.RadioLayoutGroup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：项目这页
 */

public class ProjectFragment extends BaseFragment<ProjectFragment, ProjectPresenter> {

    /**
     * Kept across view recreations, so init and its EventBus registration run once per fragment
     * instance.
     */
    private View rootView;
    private ViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;
    private ArrayList<BaseFragment> mFragments;
    private RadioLayoutGroup mRadioGroup;
    private TextView mRadioTextOneView;
    private TextView mRadioTextTwoView;
    private TextView mRadioTextthreeView;
    private ImageView mFundraisImageView;
    private ImageView mActivityImageView;
    private ImageView mInformImageView;
    /**
     * Read from the arguments in init; 0 when the bundle has no type.
     */
    private int mType;
    /**
     * Last page passed to setCheckPosition, replayed on a login refresh; starts at 0.
     */
    private int mPosition;

    @Override
    protected ProjectPresenter createPresenter() {
        return new ProjectPresenter();
    }

    public static ProjectFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ProjectFragment projectFragment = new ProjectFragment();
        projectFragment.setArguments(bundle);
        return projectFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_project, null);
            init();
        } else {
            // A reused root is detached from its previous parent, since a view can only have one
            // parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void init() {
        EventBus.getDefault().register(this);
        // A fragment created without newInstance has no arguments bundle, so getArguments()
        // returns null and this line throws.
        mType = getArguments().getInt("type", 0);
        View offset_header = rootView.findViewById(R.id.view_offset_header);
        // The cast requires the header's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) offset_header.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());
        offset_header.setLayoutParams(layoutParams);


        mFragments = new ArrayList<>();
        mViewPager = rootView.findViewById(R.id.view_pager);
        // Page order is fixed at index 0 fundraising, 1 activity and 2 information;
        // setCheckPosition casts by these indices.
        mFragments.add(FundraisingFragment.newInstance());
        mFragments.add(ActivityFragment.newInstance());
        mFragments.add(InformationFragment.newInstance());
        // The child fragment manager keeps the pages owned by this fragment.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), getActivity(), mFragments);
        mViewPager.setAdapter(mFragmentAdapter);

        mRadioGroup = rootView.findViewById(R.id.radio_content);
        mRadioGroup.setCheckWithViewPager(mViewPager);

        mRadioGroup.setScrollAnimal(false);
        // The presenter receives the pager's page-change callbacks.
        mViewPager.addOnPageChangeListener(mPresenter);

        getResources().getDimensionPixelSize(R.dimen.project_fragment_round);

        mRadioTextOneView = rootView.findViewById(R.id.tv_radio_one);
        mRadioTextTwoView = rootView.findViewById(R.id.tv_radio_two);
        mRadioTextthreeView = rootView.findViewById(R.id.tv_radio_three);

        mFundraisImageView = rootView.findViewById(R.id.iv_fundrais);
        mActivityImageView = rootView.findViewById(R.id.iv_activity);
        mInformImageView = rootView.findViewById(R.id.iv_inform);

    }

    /**
     * Selects the child page, as a tap on its tab does.
     */
    @Override
    public void check(int position) {
        mRadioGroup.setCheckItem(position);
    }

    /**
     * Builds a selector that shows the checked drawable in the enabled state and the unchecked one
     * otherwise; the empty state array matches every remaining state.
     */
    private StateListDrawable getSelector(float... radius) {
        return DrawableUtil.getSelector(new int[]{android.R.attr.state_enabled}, getCheckDrawable(radius), new int[]{}, getUnCheckDrawable(radius));
    }

    /**
     * Theme-coloured fill with zero stroke width and the given corner radii.
     */
    private GradientDrawable getCheckDrawable(float... radius) {

        return DrawableUtil.getShapeDrawable(getResources().getColor(R.color.color_theme),
                0, R.color.transparent, radius);
    }

    /**
     * Transparent fill outlined with a theme-coloured stroke of stroke_width.
     */
    private GradientDrawable getUnCheckDrawable(float... radius) {
        return DrawableUtil.getShapeDrawable(getResources().getColor(R.color.transparent),
                getResources().getDimensionPixelOffset(R.dimen.stroke_width),
                getResources().getColor(R.color.color_theme), radius);
    }


    /**
     * Updates the tab background and indicator for a page and asks that page to reload; e.g.
     * position 1 shows the activity image, hides the other two and calls the activity page's
     * getData.
     */
    public void setCheckPosition(int position) {
        // Requires init to have run, since mFragments is null before it; returns early unless all
        // three pages are present.
        if (mFragments.size() != 3) return;
        // Stored before the switch, so a value outside 0 to 2 is still remembered while no view
        // changes.
        mPosition = position;
        switch (position) {
            case 0:
                mRadioGroup.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_tab_1));
                mFundraisImageView.setVisibility(View.VISIBLE);
                mActivityImageView.setVisibility(View.GONE);
                mInformImageView.setVisibility(View.GONE);
                ((FundraisingFragment) mFragments.get(0)).getData();
                break;
            case 1:
                mRadioGroup.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_tab_2));
                mFundraisImageView.setVisibility(View.GONE);
                mActivityImageView.setVisibility(View.VISIBLE);
                mInformImageView.setVisibility(View.GONE);
                ((ActivityFragment) mFragments.get(1)).getData();
                break;
            case 2:
                mRadioGroup.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_tab_3));
                mFundraisImageView.setVisibility(View.GONE);
                mActivityImageView.setVisibility(View.GONE);
                mInformImageView.setVisibility(View.VISIBLE);
                ((InformationFragment) mFragments.get(2)).getData();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(RefreshMessageEvent event) {
        // Only the "login" type is handled, reloading whichever page was last selected; other
        // types are ignored.
        switch (event.type) {
            case "login":
                setCheckPosition(mPosition);
                break;
        }
    }
}
