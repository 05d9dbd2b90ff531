/*
 * Presenter bound to the guide activity; its data-loading step does nothing.
 */
package com.alvatix.yinuo.gy.main;

import com.alvatix.yinuo.gy.GuideActivity;
import com.alvatix.yinuo.misc.base.BasePresenter;

public class GuidePresenter extends BasePresenter<GuideActivity> {

    @Override
    public void getData() {

    }
}
