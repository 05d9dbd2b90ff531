/*
 * Implements StartActivityListener with do-nothing defaults. startLogin and both statistics hooks
 * do nothing, and the Countly URL, Countly key and mechanism getters return null. getBaseUrl is
 * the only member that supplies a real value, Config.BASE_URL.
 */
package com.alvatix.yinuo.callback;

import android.app.Activity;

import com.alvatix.yinuo.gy.utils.Config;
import com.alvatix.yinuo.misc.callback.StartActivityListener;

public class StartActivityAdapter implements StartActivityListener {
    @Override
    public void startLogin(Activity activity) {
    }

    @Override
    public String getCountlyURL() {
        return null;
    }

    @Override
    public String getCountlyKey() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return Config.BASE_URL;
    }

    @Override
    public String getMechanism() {
        return null;
    }

    @Override
    public void userBehaviorStatisticsOnClick(String count, int type) {

    }

    @Override
    public void userBehaviorStatisticsActivity(String activityName, String key) {
    }
}
