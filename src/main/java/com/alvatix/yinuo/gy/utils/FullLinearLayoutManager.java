package com.alvatix.yinuo.gy.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 嵌在滚动布局里的RecyclerView用：高度不受限时测量出全部条目的高度，滚动交给外层
 */
public class FullLinearLayoutManager extends LinearLayoutManager {

    /** True while the parent lets the list be as tall as it likes (a scroll view). */
    private boolean mFullHeight;

    public FullLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // With an unspecified height the auto-measure pass lays out every item, so the list
        // measures to their full height; it then has nothing to scroll itself.
        mFullHeight = View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED;
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    @Override
    public boolean canScrollVertically() {
        return !mFullHeight && super.canScrollVertically();
    }
}
