/*
 * Login and first-run checks. A user counts as logged in when AccountManager holds a non-empty
 * token. judgeLogin either continues through the listener or opens the login screen.
 */
package com.alvatix.yinuo.gy.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvatix.yinuo.gy.login.activity.LoginActivity;

/**
 * 用户相关的帮助类
 */

public class UserUtils {
    public static final String FIRST_START_APP = "first_start_app";

    /**
     * 历史记录
     */
    public static final String SP_USER_NAME_HISTORY = "user_name_history";


    /**
     * 首次进入app
     */
    public static boolean isFirstStart(Context context) {
        // Defaults to true, so this stays true until something stores false under FIRST_START_APP.
        return SPUtil.getBoolean(context, FIRST_START_APP, true);
    }
    public static boolean isLogin() {
        return !TextUtils.isEmpty(AccountManager.getInstance().getToken());
    }

    public static void judgeLogin(Context context, LoginStateListener listener) {
        if (isLogin()) {
            if (listener != null) {
                listener.toNextPage();
            }
        } else {
            // When the user is logged out, the listener is not called at all.
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

}
