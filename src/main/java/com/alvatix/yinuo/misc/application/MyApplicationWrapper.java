package com.alvatix.yinuo.misc.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Keeps the application context for code that has no screen at hand, and the screen in front,
 * which network callbacks hand to the response listener.
 */
public class MyApplicationWrapper implements Application.ActivityLifecycleCallbacks {
    private static MyApplicationWrapper mInstance;
    private static Context mContext;
    private Activity mCurrentActivity;

    private MyApplicationWrapper(Context context) {
        mContext = context.getApplicationContext();
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * The wrapper of the given context's application, made anew when another application
     * (a new process's) asks.
     */
    public static synchronized MyApplicationWrapper getInstance(Context context) {
        if (mInstance == null || mContext != context.getApplicationContext()) {
            mInstance = new MyApplicationWrapper(context);
        }
        return mInstance;
    }

    public static MyApplicationWrapper getInstance() {
        return mInstance;
    }

    public static Context getApplicationContext() {
        return mContext;
    }

    /**
     * The activity last resumed, or null when none is in front.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
