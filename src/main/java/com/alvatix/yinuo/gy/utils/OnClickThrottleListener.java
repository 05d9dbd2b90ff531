/*
 * A click listener that drops clicks flagged by BaseUtils.isFastDoubleClick and passes the rest to
 * onThrottleClick, which subclasses implement.
 */
package com.alvatix.yinuo.gy.utils;

import android.view.View;

/**
 * @description: 按钮快速点击控制
 */
public abstract class OnClickThrottleListener implements View.OnClickListener {

    /**
     * @description 点击事件
     */
    @Override
    public void onClick(View v) {
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }

        onThrottleClick(v);
    }
    protected abstract void onThrottleClick(View v);
}
