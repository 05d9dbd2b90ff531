/*
 * Stand-in for the Umeng analytics SDK's agent, which no registry here serves. Analytics is an
 * outside service that is not rebuilt: the settings are kept and nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static PageMode sPageMode;
    private static boolean sCatchUncaughtExceptions;

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        sPageMode = mode;
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
        sCatchUncaughtExceptions = enable;
    }

    public static void onKillProcess(Context context) {
    }
}
