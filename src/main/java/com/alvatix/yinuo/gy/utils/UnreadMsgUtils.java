/*
 * Sizes and labels an unread badge on a MsgView whose parent is a RelativeLayout. Counts of 0 or
 * less show a plain 5dp dot. Counts of 1 to 9 show an 18dp square with the digit. Counts of 10 to
 * 99 use a wrap-content width with 6dp side padding. Larger counts show "99+". setSize sets a
 * square size given in pixels.
 */
package com.alvatix.yinuo.gy.utils;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 未读红点显示样式控制
 */
public class UnreadMsgUtils {
    /**
     * @desction: 显示未读消息
     */
    public static void show(MsgView msgView, int num) {
        if (msgView == null) {
            return;
        }

        // The cast throws a ClassCastException if the view's parent is not a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView
                .getLayoutParams();
        DisplayMetrics metrics = msgView.getResources().getDisplayMetrics();
        msgView.setVisibility(View.VISIBLE);

        // Example: at density 3 the dot is 15×15px. The text and stroke are cleared so only the
        // fill shows.
        if (num <= 0) {// 圆点,设置默认宽高
            msgView.setStrokeWidth(0);
            msgView.setText("");
            lp.width = (int) (5 * metrics.density);
            lp.height = (int) (5 * metrics.density);
            msgView.setLayoutParams(lp);

        } else { // 数字或者文字
            lp.height = (int) (18 * metrics.density);
            if (num > 0 && num < 10) { // 一位数字
                // At density 2 this gives a 36×36px badge.
                lp.width = (int) (18 * metrics.density);
                // Drops the side padding that a two-digit count may have set.
                msgView.setPadding(0, 0, 0, 0);
                msgView.setText(num + "");
            } else if (num > 9 && num < 100) {// 两位数
                // With WRAP_CONTENT the width follows the text plus 6dp padding on each side.
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * metrics.density), 0,
                        (int) (6 * metrics.density), 0);
                msgView.setText(num + "");
            } else {// 三位数字或者文字
                // Counts of 100 or more keep the two-digit layout but show "99+" instead of the
                // number.
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * metrics.density), 0,
                        (int) (6 * metrics.density), 0);
                msgView.setText("99+");
            }
            msgView.setLayoutParams(lp);
        }
    }

    /**
     * @desction: 设置宽高
     */
    public static void setSize(MsgView tv, int size) {
        if (tv == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv
                .getLayoutParams();
        // The size is in pixels, not dp, so callers must apply the display density themselves.
        lp.width = size;
        lp.height = size;
        tv.setLayoutParams(lp);
    }
}
