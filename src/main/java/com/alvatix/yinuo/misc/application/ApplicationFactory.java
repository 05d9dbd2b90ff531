/*
 * Tracks open activities in one shared, lazily created instance, keyed by each activity's string
 * form and held through soft references, so that exit() can finish all of them at once. Static
 * helpers also start and stop Umeng analytics.
 */
package com.alvatix.yinuo.misc.application;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Application工厂
 */

public class ApplicationFactory {

    public static MyApplicationWrapper CreateApplicationContext(Context context){
        return MyApplicationWrapper.getInstance(context);
    }

    private static ApplicationFactory activityManager = null;
    private final HashMap<String, SoftReference<Activity>> taskMap = new HashMap<String, SoftReference<Activity>>();

    //Activity 管理器
    public static ApplicationFactory getActivityManager() {
        // The instance is created on the first call and reused after that.
        if (null == activityManager) {
            activityManager = new ApplicationFactory();
        }
        return activityManager;
    }
    /**
     * 初始化
     * 日志分析
     * */
    public static void initUMeng(Context context){
        UMConfigure.init(context,UMConfigure.DEVICE_TYPE_PHONE, null);
        // Pages are recorded automatically rather than by manual calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.setCatchUncaughtExceptions(true);// 调试时将对象设置为false，关闭错误统计
    }
    /**
     * 通知友盟进程即将结束
     * */
    public static void destoryUMeng(Context context){
        MobclickAgent.onKillProcess(context);
    }

    public final void putActivity(Activity act) {
        // The same activity always gives the same key, so adding it again replaces its entry.
        taskMap.put(act.toString(), new SoftReference<Activity>(act));
    }

    public final void removeActivity(Activity act) {
        taskMap.remove(act.toString());
    }
    /**
     * 结束所有Activity
     */
    public final void exit() {
        Iterator<Map.Entry<String, SoftReference<Activity>>> its = taskMap.entrySet().iterator();

        while (its.hasNext()) {
            // get() returns null once the garbage collector has reclaimed the activity, and such
            // entries are skipped.
            Activity act = its.next().getValue().get();
            if (act != null) {
                act.finish();
            }
        }
        // The map is emptied after the loop, so later puts start from an empty map.
        taskMap.clear();
    }
}
