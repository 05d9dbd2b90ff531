/*
 * A callback that receives the clicked item, its view and its position.
 */
package com.alvatix.yinuo.gy.utils;

import android.view.View;

/**
 * @description: Item点击事件
 */
public interface OnItemClickListener<T> {
    void onItemClick(T item, View view, int position);
}
