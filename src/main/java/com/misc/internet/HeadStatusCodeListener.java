package com.misc.internet;

import android.app.Activity;

/**
 * The host's side of every request: what headers and base URL to send, and what to do with the
 * HTTP status and the token each response carries.
 */
public interface HeadStatusCodeListener {
    /**
     * Called for every response with the screen in front, the HTTP status, the token header
     * (null when absent) and the server's message (null when the body has none).
     */
    void onHttpBack(Activity context, int code, String token, String msg);

    String getToken();

    String getChannel();

    String getBaseUrl();

    String getCountlyURL();

    String getCountlyKey();

    /**
     * The header name the token is sent under; empty for the default "token".
     */
    String getTokenKey();

    String getRegId();

    String getMechanism();
}
