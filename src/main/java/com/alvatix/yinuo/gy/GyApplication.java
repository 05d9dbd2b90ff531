/*
 * Sets up process-wide services once, in Application.onCreate, before any activity is created: the
 * application context holder, two shared callback listeners, the toast layout and the image
 * loader.
 */
package com.alvatix.yinuo.gy;

import android.app.Application;

import com.alvatix.yinuo.callback.StartActivityAdapter;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.misc.application.ApplicationFactory;
import com.alvatix.yinuo.misc.callback.MiscCallBackManager;
import com.alvatix.yinuo.misc.callback.ResponseHeadCodeAdapter;
import com.misc.internet.ResponseManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's start: everything the screens expect done before the first one opens.
 */
public class GyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationFactory.CreateApplicationContext(this);
        ApplicationFactory.initUMeng(this);
        // Both managers are singletons, so the listeners set here serve every screen in the
        // process.
        MiscCallBackManager.getInstance().setListener(new StartActivityAdapter());
        ResponseManager.getInstance().setListener(new ResponseHeadCodeAdapter());
        Toaster.init(this, R.layout.view_toast, R.id.tv_toast_message);
        // ImageLoader must be initialised once before any display call, and the default
        // configuration is built from this context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
