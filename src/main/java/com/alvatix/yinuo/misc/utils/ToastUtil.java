package com.alvatix.yinuo.misc.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.alvatix.yinuo.misc.application.MyApplicationWrapper;

/**
 * Short toasts on the application context; an empty message shows nothing.
 */
public class ToastUtil {

    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(MyApplicationWrapper.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
