package com.alvatix.yinuo.misc.utils;

import android.content.Context;

/**
 * Screen measurements.
 */
public class SizeUtil {

    /**
     * The screen width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
