/*
 * Keeps one process-wide HeadStatusCodeListener that InternetUtil reads for headers, the base URL
 * and status reports. The base URL and Countly getters return null until setListener has been
 * called.
 */
package com.misc.internet;

/**
 * Holds the host's HeadStatusCodeListener for the network layer.
 */
public class ResponseManager {
    private static ResponseManager mInstance;
    private HeadStatusCodeListener mListener;

    /**
     * Synchronized so that two threads making the first call still share one instance.
     */
    public static synchronized ResponseManager getInstance() {
        if (mInstance == null) {
            mInstance = new ResponseManager();
        }
        return mInstance;
    }

    public HeadStatusCodeListener getListener() {
        return mListener;
    }

    public void setListener(HeadStatusCodeListener listener) {
        mListener = listener;
    }

    public String getBaseUrl() {
        return mListener == null ? null : mListener.getBaseUrl();
    }

    public String getCountlyURL() {
        return mListener == null ? null : mListener.getCountlyURL();
    }

    public String getCountlyKey() {
        return mListener == null ? null : mListener.getCountlyKey();
    }
}
