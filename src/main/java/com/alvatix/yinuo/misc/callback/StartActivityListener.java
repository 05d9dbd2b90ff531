/*
 * Callbacks the host app supplies: opening login, receiving behaviour statistics, and providing
 * base URL, Countly and mechanism settings.
 */
package com.alvatix.yinuo.misc.callback;

import android.app.Activity;

public interface StartActivityListener {
    void startLogin(Activity context);

    void userBehaviorStatisticsActivity(String activityName, String key);

    void userBehaviorStatisticsOnClick(String count, int type);

    String getBaseUrl();

    String getCountlyURL();

    String getCountlyKey();

    String getMechanism();
}
