/*
 * Shows a protocol page from the server in a WebView, and the title bar follows the page's own
 * title. init reads the "type" extra, defaulting to 0, and finds the views. initEvents must run
 * after init: it appends that type to the base path, attaches a WebChromeClient, applies shared
 * settings and loads the URL through InternetUtil.onServer. No presenter is created.
 */
package com.alvatix.yinuo.gy;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alvatix.yinuo.gy.utils.Config;
import com.alvatix.yinuo.gy.utils.WebViewSettingUtil;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.view.TitleBar;
import com.misc.internet.InternetUtil;

public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private TitleBar mTitle;

    private int mType;
    /**
     * The path ends with a slash so that mType becomes the last segment; for example, type 2 gives
     * Config.BASE_URL + "api/protocol/2".
     */
    private String url = Config.BASE_URL+"api/protocol/";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void init() {
        super.init();
        mType = getIntent().getIntExtra("type",0);
        mTitle = findViewById(R.id.title);
        mWebView = findViewById(R.id.web_view);
        // Page debugging only in a build marked debuggable, never in a release build.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        url = url+mType;
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title the page reports replaces the title bar text through setTitleText.
                setTitleText(title);
            }
        };
        mWebView.setWebChromeClient(webChromeClient);
        WebViewSettingUtil.setWebView(mWebView,true);
        mWebView.loadUrl(InternetUtil.onServer(url));
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns a null presenter because this screen only loads a page and has no presenter
        // logic.
        return null;
    }


}
