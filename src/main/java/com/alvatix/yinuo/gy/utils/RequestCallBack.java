package com.alvatix.yinuo.gy.utils;

/**
 * post请求的回调
 */
public interface RequestCallBack {
    /**
     * 请求成功回调
     */
    void onSuccess(Object data);

    /**
     * 请求失败回调
     */
    void onError(String msg);
}
