package com.alvatix.yinuo.gy.utils;

/**
 * Receives the old and new positions together, so a handler can act on the tab being left and the
 * one chosen.
 */
public interface OnTabCheckListener {
    /**
     * @param oldPos 上次位置
     * @param newPos 新的位置
     */
    void onTabCheck(int oldPos, int newPos);
}
