/*
 * Listens to a ViewPager. When a page is selected while a view is attached, it asks
 * UserUtils.judgeLogin to confirm login, then passes the new position to the fragment through
 * setCheckPosition. Scroll events and getData do nothing.
 */
package com.alvatix.yinuo.gy.main.presenter;

import android.support.v4.view.ViewPager;

import com.alvatix.yinuo.gy.main.fragment.ProjectFragment;
import com.alvatix.yinuo.gy.utils.LoginStateListener;
import com.alvatix.yinuo.gy.utils.UserUtils;
import com.alvatix.yinuo.misc.base.BasePresenter;

public class ProjectPresenter extends BasePresenter<ProjectFragment>  implements ViewPager.OnPageChangeListener {
    @Override
    public void getData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {

        if (getView() != null) {
            UserUtils.judgeLogin(getView().getContext(), new LoginStateListener() {
                @Override
                public void toNextPage() {

                    getView().setCheckPosition(position);
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
