/*
 * Empty OnTabSelectListener, so subclasses override only the tab events they need.
 */
package com.alvatix.yinuo.gy.utils;

public class SimpleOnTabSelectListener implements OnTabSelectListener {

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onTabUnselected(int position) {

    }
}
