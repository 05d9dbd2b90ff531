/*
 * Binds a presenter to ConfirmListActivity; it sends no requests and handles no events.
 */
package com.alvatix.yinuo.gy.project.presenter;

import com.alvatix.yinuo.gy.project.activity.ConfirmListActivity;
import com.alvatix.yinuo.misc.base.BasePresenter;

public class ConfirmListPresenter extends BasePresenter<ConfirmListActivity> {
    @Override
    public void getData() {

    }
}
