package com.alvatix.yinuo.gy.widget.richtext;

import android.content.Context;

/**
 * Screen size in pixels, used to scale picked images down before they are inserted.
 */
public class CommonUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
