/*
 * Draws an unread badge as a TextView over a GradientDrawable that it owns and edits in place. The
 * constructor sets the fill and text style, setStrokeWidth adds a white ring, and onSizeChanged
 * rounds the corners to the current height.
 */
package com.alvatix.yinuo.gy.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读消息提示：红底白字的圆角标记，无文字时为圆点（尺寸由UnreadMsgUtils设置）
 */
public class MsgView extends TextView {

    /**
     * Single background instance; the stroke and corner changes edit it directly, with no new
     * drawable.
     */
    private GradientDrawable mBackground = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackground.setColor(Color.parseColor("#F43531"));
        setBackground(mBackground);
        setTextColor(Color.WHITE);
        // 11sp single-line text, so a longer count widens the pill rather than adding a line.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setSingleLine();
    }

    /**
     * @description 白色描边宽度（px），0为无描边
     */
    public void setStrokeWidth(int strokeWidth) {
        mBackground.setStroke(strokeWidth, Color.WHITE);
        // The drawable is edited in place, so the view is asked to redraw.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height makes a dot when square and a pill when wider.
        mBackground.setCornerRadius(h / 2f);
    }
}
