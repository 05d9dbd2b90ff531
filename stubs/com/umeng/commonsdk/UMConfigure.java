/*
 * Stand-in for the Umeng analytics SDK's configuration entry, which no registry here serves.
 * Analytics is an outside service that is not rebuilt: this keeps only what the app calls and
 * sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "analytics stand-in started for device type " + deviceType);
    }
}
