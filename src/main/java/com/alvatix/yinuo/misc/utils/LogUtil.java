/*
 * Sends error messages to android.util.Log after StringUtils.formatString.
 */
package com.alvatix.yinuo.misc.utils;

import android.util.Log;

/**
 * Logging in one place.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, StringUtils.formatString(msg));
    }
}
