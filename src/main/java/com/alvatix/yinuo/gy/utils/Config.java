/*
 * Chooses the server: mUrl selects one of the URL entries and BASE_URL copies its base address
 * once at class load, beside the upload bucket name and folder.
 */
package com.alvatix.yinuo.gy.utils;

/**
 * 配置常量.
 */

public class Config {


    // APP地址类型
    public enum URL {

        CESHI_URL("https://test-api.example/",""),
        YUFABU_URL("https://pre-api.example/",""),
        ONLINE_URL("https://api.example/",""),// 线上地址;
        ;

        URL(String baseUrl, String shareUrl) {
            this.baseUrl = baseUrl;
            this.shareUrl = shareUrl;
        }

        String baseUrl;
        String shareUrl;
    }

    public static final URL mUrl = URL.ONLINE_URL;//线上地址
    public static final String BASE_URL = mUrl.baseUrl;
    public static final String BUCKET_NAME = "yinuo-welfare";
    public static final String FILEDIR = "welfare/";


}
