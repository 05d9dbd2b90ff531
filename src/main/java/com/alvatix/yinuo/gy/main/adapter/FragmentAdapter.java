package com.alvatix.yinuo.gy.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 页面适配器：按列表顺序一页一个Fragment，页面离开后Fragment保留在内存
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> mFragments;

    /**
     * Use the activity's manager for top-level pages and getChildFragmentManager() for pages
     * inside a fragment. The context is not needed by the pages themselves.
     */
    public FragmentAdapter(FragmentManager fm, Context context, List<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
