package com.alvatix.library.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the list adapters. Subclasses keep their own data list, return its items from
 * {@link #getItem(int)} and report row clicks to {@link #mItemClickListenerListener}.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Null until a listener is set; subclasses check it before calling.
     */
    protected OnRecyclerViewItemClickListener mItemClickListenerListener;

    public void setOnRecyclerViewItemClick(OnRecyclerViewItemClickListener listener) {
        mItemClickListenerListener = listener;
    }

    /**
     * The item shown at the given adapter position.
     */
    protected abstract Object getItem(int position);
}
