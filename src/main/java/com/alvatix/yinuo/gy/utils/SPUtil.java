/*
 * Static typed get and set helpers over one SharedPreferences file, named by XML_NAME and opened
 * in private mode. The first call opens the file and caches it in a static field, so later calls
 * ignore the Context they pass. Each setter writes with commit(), which stores the change
 * synchronously before returning. Each getter returns the caller's default when the key is absent.
 */
package com.alvatix.yinuo.gy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SPUtil {
    /**
     * Shared by every method. Once set, it is reused for the life of the process.
     */
    private static SharedPreferences sp;
    /**
     * Changing this name points the helpers at a different file, so values stored under the old
     * name are no longer read.
     */
    private static String XML_NAME = "lsy_gy";

    public static void setBoolean(Context context, String key, boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        // The boolean result of commit() is discarded here and in the other scalar setters, so a
        // failed write goes unnoticed.
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getString(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getInt(key, defValue);
    }

    public static void setFloat(Context context, String key, float value) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putFloat(key, value).commit();
    }

    /**
     * Returns a boxed Float, autoboxed from the primitive that getFloat returns.
     */
    public static Float getFloat(Context context, String key, float defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getFloat(key, defValue);
    }

    public static void setLong(Context context,String key, long value){
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putLong(key,value).commit();
    }

    public static Long getLong(Context context,String key,long defValue){
        if (sp==null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getLong(key,defValue);
    }

    /**
     * A Set keeps no order or duplicates, so a list stored here comes back unordered and
     * deduplicated. Only this setter returns commit()'s success flag.
     */
    public static boolean setList(Context context, String key, Set<String> values) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.edit().putStringSet(key, values).commit();
    }

    public static Set<String> getList(Context context, String key, Set<String> defValues) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getStringSet(key, defValues);
    }

    public static void remove(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        // After removal, every getter returns its default value for this key.
        sp.edit().remove(key).commit();
    }
}
