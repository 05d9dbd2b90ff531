/*
 * A callback with one method, run to move on to the next page.
 */
package com.alvatix.yinuo.gy.utils;

/**
 * @description: 判断用户是否登录的接口，自动跳转页面
 */
public interface LoginStateListener {
    void toNextPage( );
}
