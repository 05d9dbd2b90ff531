package com.alvatix.yinuo.misc.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.alvatix.yinuo.misc.view.TitleBar;

/**
 * Status bar styling: dark icons on light screens, and the title bar that turns from transparent
 * to white as a page scrolls.
 */
public class StatusBarUtil {
    /** StatusBarLightMode's result when the system can't draw dark status bar icons. */
    private static final int MODE_NONE = 0;
    /** StatusBarLightMode's result when dark status bar icons are set (Android 6 and later). */
    private static final int MODE_ANDROID_M = 3;

    /**
     * Asks for dark status bar icons and says whether the system could give them.
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBar(activity, true);
            return MODE_ANDROID_M;
        }
        return MODE_NONE;
    }

    /**
     * dark true gives dark icons for a light bar, false light icons; nothing without an activity
     * or before Android 6.
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * At the top the title bar is transparent; over the first title bar height of scrolling it
     * fades in white; further down it stays white. The listener hears each step and the
     * direction.
     */
    public static void setScrollChanges(Activity activity, NestedScrollView scrollView, final TitleBar titleBar,
            final OnScrollChangesListener listener) {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int height = titleBar == null ? 0 : titleBar.getHeight();
                if (scrollY <= 0) {
                    if (titleBar != null) {
                        titleBar.setNormal();
                    }
                    listener.setScrollNormal();
                } else if (scrollY < height) {
                    float alpha = (float) scrollY / height;
                    titleBar.setAlpha(alpha);
                    listener.setAlpha(alpha);
                } else {
                    if (titleBar != null) {
                        titleBar.setBackWhite();
                    }
                    listener.setBackWhite();
                }
                if (scrollY > oldScrollY) {
                    listener.onScrollUp();
                } else if (scrollY < oldScrollY) {
                    listener.onScrollDown();
                }
            }
        });
    }

    public interface OnScrollChangesListener {
        void setScrollNormal();

        void onScrollUp();

        void onScrollDown();

        void setBackWhite();

        void setAlpha(float alpha);
    }
}
