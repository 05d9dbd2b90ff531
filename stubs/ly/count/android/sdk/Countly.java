/*
 * Stand-in for the Countly analytics SDK, which no registry here serves (the app ships only the
 * SDK's R). Analytics is an outside service that is not rebuilt: this keeps the session's state
 * the app drives and sends nothing anywhere.
 */
package ly.count.android.sdk;

import android.app.Activity;
import android.content.Context;

public class Countly {
    private static final Countly sInstance = new Countly();
    private String mServerUrl;
    private String mAppKey;
    private String mDeviceId;
    private int mActivityCount;

    public static Countly sharedInstance() {
        return sInstance;
    }

    public synchronized Countly init(Context context, String serverUrl, String appKey) {
        return init(context, serverUrl, appKey, null);
    }

    public synchronized Countly init(Context context, String serverUrl, String appKey, String deviceId) {
        mServerUrl = serverUrl;
        mAppKey = appKey;
        mDeviceId = deviceId;
        return this;
    }

    public synchronized void onStart(Activity activity) {
        mActivityCount++;
    }

    public synchronized void onStop() {
        if (mActivityCount > 0) {
            mActivityCount--;
        }
    }
}
