package com.alvatix.yinuo.gy.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：包装一个点击监听，同一控件在间隔内的再次点击被丢弃
 */
public class ClickRepeat implements View.OnClickListener {

    /** Taps closer than this to the last accepted one are dropped. */
    private static final long INTERVAL = 500;

    private View.OnClickListener mListener;
    // Starts one interval back, so the first tap always goes through.
    private long mLastClickTime = -INTERVAL;

    public ClickRepeat(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - mLastClickTime < INTERVAL) {
            return;
        }
        mLastClickTime = now;
        // A screen without a presenter passes null; the tap is then ignored.
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
