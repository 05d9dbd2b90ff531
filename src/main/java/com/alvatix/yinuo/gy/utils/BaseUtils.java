/*
 * Static helpers that share no state except the click timestamp, which every caller of
 * isFastDoubleClick shares across the process.
 */
package com.alvatix.yinuo.gy.utils;

import android.content.Context;
import android.os.SystemClock;

/**
 * 通用工具：快速点击判断、尺寸换算、银行卡号隐藏
 */
public class BaseUtils {

    private static final long CLICK_INTERVAL = 500;
    // One interval back, so the first click of the process is never a repeat.
    private static long sLastClickTime = -CLICK_INTERVAL;

    /**
     * @description 距上次被接受的点击不足500ms时返回true（该次点击应丢弃）
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // Measured against the last accepted click only: taps every 300ms are accepted at 0,
        // dropped at 300, accepted at 600, dropped at 900.
        if (now - sLastClickTime < CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * @description px转dp
     */
    public static int px2dip(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before the cast to round: 100px at density 3 gives 33.33 + 0.5, so 33.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * @description 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @description 银行卡号只显示后四位，如 "**** **** **** 1234"
     */
    public static String bankCardHidden(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        // Spaces are removed first, so "1234 5678 9012 3456" gives "**** **** **** 3456"; four or
        // fewer digits come back unmasked.
        String card = cardNo.replace(" ", "");
        if (card.length() <= 4) {
            return card;
        }
        return "**** **** **** " + card.substring(card.length() - 4);
    }
}
