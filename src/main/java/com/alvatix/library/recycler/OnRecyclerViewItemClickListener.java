package com.alvatix.library.recycler;

/**
 * Item click callback of a {@link BaseAdapter}: the clicked item and its adapter position.
 */
public interface OnRecyclerViewItemClickListener {

    void onItemClick(Object item, int position);
}
