package com.alvatix.yinuo.gy.utils;

/**
 * @description: 通用标签点击事件
 */
public interface OnTabSelectListener {
    /**
     * @description 点击Tab回调
     */
    void onTabSelect(int position);

    /**
     * @description 重复点击Tab回调
     */
    void onTabReselect(int position);


    /**
     * @description 取消选择Tab回调
     */
    void onTabUnselected(int position);
}
