/*
 * Shows text in one custom Toast. init must run first to build it from a layout and a text-view
 * id. toast() then reuses that instance, setting the text and centering it. Before init, or with
 * empty text, toast() does nothing.
 */
package com.alvatix.yinuo.gy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast 封装
 */
public class Toaster
{
    private static Toast sToast;
    private static int sMessageTextId;

    public static void init(Context context, int layoutId, int messageTextId)
    {
        // 接下来自定义Toast
        sToast = new Toast(context);
        sToast.setView(LinearLayout.inflate(context, layoutId, null));
        sToast.setDuration(Toast.LENGTH_SHORT);
        sMessageTextId = messageTextId;
    }

    public static void toast(String text)
    {
        if (sToast == null || TextUtils.isEmpty(text))
        {
            return;
        }
        // The id passed to init must exist in the layout given to init, or findViewById returns
        // null here.
        TextView messageTextView = sToast.getView().findViewById(sMessageTextId);
        messageTextView.setText(text);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.show();
    }
}
