/*
 * Lists the user's published projects under five tabs: an all-projects fragment first, then one
 * PublishedProjectFragment for each remaining status. The sliding tab layout is bound to the pager
 * with the titles and fragments. Each page selection hands the position and the fragment list to
 * the presenter's resetData.
 */
package com.alvatix.yinuo.gy.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.usercenter.fragment.PublishedProjectFragment;
import com.alvatix.yinuo.gy.usercenter.fragment.PublishedProjectFragmentAll;
import com.alvatix.yinuo.gy.usercenter.presenter.PublishedProjectPresenter;
import com.alvatix.yinuo.gy.utils.BaseUtils;
import com.alvatix.yinuo.gy.utils.SlidingTabLayout;
import com.alvatix.yinuo.misc.base.BaseActivity;

import java.util.ArrayList;

/**
 * 已发布项目页面
 */
public class PublishedProjectActivity extends BaseActivity<PublishedProjectActivity, PublishedProjectPresenter> {

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles line up index by index with mFragments, so adding a title here also adds a fragment
     * in init.
     */
    private String[] tabsTitles = {
            "全部",
            "审核中",
            "进行中",
            "暂停中",
            "已结束",
    };

    @Override
    protected PublishedProjectPresenter createPresenter() {
        return new PublishedProjectPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_project);
    }

    @Override
    protected void init() {
        mSlidingTabLayout = findViewById(R.id.my_interesting_tab_ly);
        // Screen width is converted to dip, multiplied by 0.07 and truncated: a converted width of
        // 360 gives 25 (from 25.2).
        int indicatorWidth = (int) (BaseUtils.px2dip(getContext(), BaseUtils.getScreenWidth(getContext())) * 0.07F);
        mSlidingTabLayout.setIndicatorWidth(indicatorWidth);
        mFragments.add(new PublishedProjectFragmentAll());
        // Runs length minus one times, four for five titles, because index 0 is already the
        // all-projects fragment.
        for (int i = 0; i < tabsTitles.length - 1; i++) {
            mFragments.add(new PublishedProjectFragment());
        }
        mViewPager = findViewById(R.id.vp_viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The whole list is passed so the presenter can reach the fragment at the newly
                // selected position.
                if (mPresenter != null) {
                    mPresenter.resetData(position, mFragments);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Called once the fragment list is filled, so the tab layout receives all five fragments.
        mSlidingTabLayout.setViewPager(mViewPager, tabsTitles, this, mFragments);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
