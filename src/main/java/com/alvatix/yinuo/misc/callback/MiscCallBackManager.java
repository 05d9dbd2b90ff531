package com.alvatix.yinuo.misc.callback;

/**
 * Holds the host's StartActivityListener and passes the statistics events on to it.
 */
public class MiscCallBackManager {
    private static MiscCallBackManager mInstance;
    private StartActivityListener mListener;

    public static synchronized MiscCallBackManager getInstance() {
        if (mInstance == null) {
            mInstance = new MiscCallBackManager();
        }
        return mInstance;
    }

    public StartActivityListener getListener() {
        return mListener;
    }

    public void setListener(StartActivityListener listener) {
        mListener = listener;
    }

    /**
     * Reports a screen event; dropped when no listener is registered.
     */
    public void userBehaviorStatisticsActivity(String activityName, String key) {
        if (mListener != null) {
            mListener.userBehaviorStatisticsActivity(activityName, key);
        }
    }
}
