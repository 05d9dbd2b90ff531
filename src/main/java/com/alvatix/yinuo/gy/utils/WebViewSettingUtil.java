/*
 * Configures WebViews in three separate ways: general settings with in-view link handling, loading
 * an HTML fragment wrapped in a page, and pinch zoom with the buttons hidden.
 */
package com.alvatix.yinuo.gy.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 通用设置
 */
public class WebViewSettingUtil {

    /**
     * @description 网页页面：编码、缓存、自适应屏幕，链接在本WebView内打开
     */
    public static void setWebView(WebView webView, boolean javaScriptEnabled) {
        WebSettings settings = webView.getSettings();
        // JavaScript is the caller's choice; DOM storage is switched on either way.
        settings.setJavaScriptEnabled(javaScriptEnabled);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // With the wide viewport and overview mode, the page is laid out at its viewport width and
        // then zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient makes links load in this WebView rather than in another app.
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * @description 加载一段HTML正文，图片按屏宽缩放
     */
    public static void loadData(WebView webView, String html) {
        // A null fragment gives an empty body; the style caps images at the screen width and
        // breaks long words.
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}body{word-wrap:break-word;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
        // A null base URL would block relative images; the page itself is data.
        webView.loadDataWithBaseURL(Config.BASE_URL, page, "text/html", "utf-8", null);
    }

    /**
     * @description 页面适配屏宽，可双指缩放但不显示缩放按钮
     */
    public static void setWebViewScale(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Built-in zoom turns on pinch zooming; hiding the display controls removes the on-screen
        // buttons only.
        settings.setDisplayZoomControls(false);
    }
}
