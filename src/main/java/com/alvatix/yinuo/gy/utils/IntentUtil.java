/*
 * Helpers that start activities, pass values as an int extra under TYPE or as a Bundle, and send
 * the user to the login page. isLogin reads the token and the account model from AccountManager.
 * getToken instead reads the token saved in preferences under "Token".
 */
package com.alvatix.yinuo.gy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvatix.yinuo.gy.MainActivity;
import com.alvatix.yinuo.gy.login.activity.LoginActivity;
import com.alvatix.yinuo.misc.application.MyApplicationWrapper;
import com.alvatix.yinuo.misc.utils.PrefUtils;
import com.alvatix.yinuo.misc.utils.StringUtils;

/**
 * 页面跳转工具类
 */

public class IntentUtil {
    public static final String TYPE = "type";

    /**
     * Starts the login page and returns false only when isLogin is false. No
     * FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
     */
    public static boolean checkLogin(Context context) {
        if (!isLogin()) {
            Intent intent_login = new Intent(context, LoginActivity.class);
            context.startActivity(intent_login);
            return false;
        }
        return true;
    }

    /**
     * @description 跳转到登录页面
     */
    public static boolean checkLogin() {

        // This always opens the login page and returns false, whatever the login state. It starts
        // from the application context, so FLAG_ACTIVITY_NEW_TASK is required to launch an
        // activity from outside an Activity.
        Intent intent_login = new Intent(MyApplicationWrapper.getApplicationContext(), LoginActivity.class);
        intent_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplicationWrapper.getApplicationContext().startActivity(intent_login);
        return false;
    }

    public static boolean isLogin() {
        //判断是否登录成功,即token和模型都不能为空
        return !StringUtils.isEmpty(AccountManager.getInstance().getToken()) && AccountManager.getmAccountModel() != null;
    }


    public static void startActivity(Context context, Class activity) {
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
    }
    public static void startActivity(Context context, Class activity,int id) {
        Intent intent = new Intent(context, activity);
        // The target reads this value with getIntExtra(TYPE, default).
        intent.putExtra(TYPE,id);
        context.startActivity(intent);
    }
    public static void startActivity(Context context, Class activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startMainActivity(Activity activity, int index,int type) {
        Bundle bundle=new Bundle();
        // The index goes under TYPE and the type argument under "child", so MainActivity must read
        // them with those keys.
        bundle.putInt(TYPE,index);
        bundle.putInt("child", type);

        startActivity(activity, MainActivity.class, bundle);
    }

    public static void startActivityForResult(Activity activity, Class activity_next, Bundle bundle) {
        Intent intent = new Intent(activity, activity_next);
        intent.putExtras(bundle);
        // The request code is always 1, so onActivityResult in the calling activity sees 1 for
        // every screen opened this way.
        activity.startActivityForResult(intent, 1);
    }


    /**
     * @description 获取token
     */
    public static String getToken() {
        return StringUtils.formatString(PrefUtils.getString("Token", null));
    }

}
