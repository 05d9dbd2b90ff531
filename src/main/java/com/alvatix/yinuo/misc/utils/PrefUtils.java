package com.alvatix.yinuo.misc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvatix.yinuo.misc.application.MyApplicationWrapper;

/**
 * The app's stored settings, in one preferences file of the application context.
 */
public class PrefUtils {
    private static final String PREF_NAME = "config";

    private static SharedPreferences getPreferences() {
        return MyApplicationWrapper.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    /**
     * A null value removes the key, so the next read returns the default.
     */
    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }
}
