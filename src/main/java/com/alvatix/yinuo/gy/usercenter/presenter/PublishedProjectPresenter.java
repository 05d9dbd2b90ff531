/*
 * Reloads one tab of the published-project screen on request. Given a tab index, it casts the
 * fragment at that position and asks it to fetch again with that tab's status value.
 */
package com.alvatix.yinuo.gy.usercenter.presenter;

import android.support.v4.app.Fragment;

import com.alvatix.yinuo.gy.usercenter.activity.PublishedProjectActivity;
import com.alvatix.yinuo.gy.usercenter.fragment.PublishedProjectFragment;
import com.alvatix.yinuo.gy.usercenter.fragment.PublishedProjectFragmentAll;
import com.alvatix.yinuo.misc.base.BasePresenter;

import java.util.ArrayList;

public class PublishedProjectPresenter extends BasePresenter<PublishedProjectActivity> {

    /**
     * 重新加载指定位置Fragment的界面数据
     */
    public void resetData(int index, ArrayList<Fragment> fragments) {
        // Acts only when exactly five fragments are present. Index 0 is cast to the all-projects
        // fragment type and indices 1 to 4 to the status fragment type. Any other count, or an
        // index outside 0 to 4, does nothing.
        if (fragments != null && fragments.size() == 5) {
            switch (index) {
                // Tab 0 passes an empty status string. Tabs 1 to 4 each pass their own index as
                // the status, for example tab 3 passes "3".
                case 0:
                    ((PublishedProjectFragmentAll) fragments.get(0)).getData("");
                    break;
                case 1:
                    ((PublishedProjectFragment) fragments.get(1)).getData("1");
                    break;
                case 2:
                    ((PublishedProjectFragment) fragments.get(2)).getData("2");
                    break;
                case 3:
                    ((PublishedProjectFragment) fragments.get(3)).getData("3");
                    break;
                case 4:
                    ((PublishedProjectFragment) fragments.get(4)).getData("4");
                    break;
            }
        }
    }

    @Override
    public void getData() {

    }

}
