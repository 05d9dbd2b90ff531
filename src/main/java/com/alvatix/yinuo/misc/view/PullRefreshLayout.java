/*
 * Wraps SwipeRefreshLayout without changing its behaviour, so layouts and callers can name this
 * type instead.
 */
package com.alvatix.yinuo.misc.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-down refresh around one scrolling child.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any implementation is also a SwipeRefreshLayout.OnRefreshListener, so it can be handed to
     * setOnRefreshListener as is.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
