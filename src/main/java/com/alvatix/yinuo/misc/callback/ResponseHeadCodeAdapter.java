/*
 * Implements the network layer's HeadStatusCodeListener: onHttpBack handles response status codes
 * and keeps the auth token in PrefUtils. The endpoint getters prefer the listener registered with
 * MiscCallBackManager and fall back to stored preferences when none is set.
 */
package com.alvatix.yinuo.misc.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.alvatix.yinuo.misc.application.MyApplicationWrapper;
import com.alvatix.yinuo.misc.utils.AppUtil;
import com.alvatix.yinuo.misc.utils.PrefUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.misc.internet.HeadStatusCodeListener;

public class ResponseHeadCodeAdapter implements HeadStatusCodeListener {
    @Override
    public void onHttpBack(Activity context, int code, String token, String msg) {
        if (code == 401 || code == 403) {

            // The token is cleared for both 401 and 403 before the listener check, so it is
            // cleared even with no listener registered; only 401 shows the server message.
            PrefUtils.putString("token", null);
            if (MiscCallBackManager.getInstance().getListener() == null) {
                return;
            }
            if (!TextUtils.isEmpty(msg) && code == 401) {
                ToastUtil.showToast(msg);
            }

            MiscCallBackManager.getInstance().getListener().startLogin(context);

        } else if (code == 429) {
            ToastUtil.showToast("\u64cd\u4f5c\u592a\u8fc7\u9891\u7e41\uff0c\u8bf7\u4f11\u606f\u4e00\u4e0b");
        } else if (token != null) {
            // Any other code with a non-null token stores it, e.g. code 200 with token "abc" saves
            // "abc"; a null token keeps the previous one.
            PrefUtils.putString("token", token);
        }
    }

    @Override
    public String getToken() {
        return PrefUtils.getString("token", null);
    }



    @Override
    public String getChannel() {
        // The preference holds the name of a manifest meta-data entry, and the value under that
        // name becomes the channel.
        return AppUtil.getAppMetaData(MyApplicationWrapper.getApplicationContext(),
            PrefUtils.getString("key_channel", ""));
    }

    @Override
    public String getBaseUrl() {

        if (MiscCallBackManager.getInstance().getListener() == null) {
            return PrefUtils.getString("key_base_url", "");
        }
        // Caches the listener's URL so a later call made without a listener returns the last value
        // seen.
        PrefUtils.putString("key_base_url", MiscCallBackManager.getInstance().getListener().getBaseUrl());
        return MiscCallBackManager.getInstance().getListener().getBaseUrl();
    }

    @Override
    public String getCountlyURL() {
        if (MiscCallBackManager.getInstance().getListener() == null) {
            // Unlike the base URL, the Countly settings are not cached, so this fallback returns
            // only what was stored elsewhere.
            return PrefUtils.getString("key_cai_ji_url","");
        }
        return MiscCallBackManager.getInstance().getListener().getCountlyURL();
    }

    @Override
    public String getCountlyKey() {
        if (MiscCallBackManager.getInstance().getListener() == null) {
            return PrefUtils.getString("key_countly","");
        }
        return MiscCallBackManager.getInstance().getListener().getCountlyKey();
    }

    @Override
    public String getTokenKey() {
        return PrefUtils.getString("key_token","");
    }

    @Override
    public String getRegId() {
        return PrefUtils.getString("regId","");
    }

    @Override public String getMechanism() {
        if (MiscCallBackManager.getInstance().getListener() != null) {
            return MiscCallBackManager.getInstance().getListener().getMechanism();
        }
        return "";
    }
}
