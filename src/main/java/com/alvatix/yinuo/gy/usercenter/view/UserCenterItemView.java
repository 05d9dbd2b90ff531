/*
 * Builds one row of the user centre with a click-state foreground: a left icon, a title and a red
 * number badge. Icon and title come from the ucv_icon and ucv_title attributes at construction,
 * and setRedPoint later shows or hides the badge.
 */
package com.alvatix.yinuo.gy.usercenter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.misc.utils.DrawableUtil;
import com.alvatix.yinuo.misc.utils.StringUtils;

/**
 * 个人中心列表栏.
 */

public class UserCenterItemView extends FrameLayout{
    private TextView mTitleTextView;
    private ImageView mLeftIcon;
    private TextView mPointView;


    public UserCenterItemView(Context context) {
        this(context, null);
    }

    public UserCenterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root adds the layout's children to this frame, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_user_center_item, this);
        setForeground(getResources().getDrawable(R.drawable.selector_click_rect));
        mPointView = findViewById(R.id.tv_red_point);
        // The badge shape gets half the left_margin size in pixels, e.g. 15 for a 30px margin.
        mPointView.setBackground(DrawableUtil.getShapeDrawable(getResources().getDimensionPixelSize(R.dimen.left_margin) / 2, Color.RED));
        mTitleTextView = findViewById(R.id.tv_item_title);
        mLeftIcon = findViewById(R.id.iv_img);
        // 0: 左侧图标, 1: 标题
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.UserCenterItemView, defStyleAttr, 0);
        if (typedArray != null) {
            Drawable imgSrc = typedArray.getDrawable(R.styleable.UserCenterItemView_ucv_icon);
            if (imgSrc != null) {
                mLeftIcon.setImageDrawable(imgSrc);
            }
            String title = typedArray.getString(R.styleable.UserCenterItemView_ucv_title);
            // A missing or empty title keeps the layout's own text.
            if (!StringUtils.isEmpty(title)) {
                mTitleTextView.setText(StringUtils.formatString(title));
            }
            // The attribute array must not be read after recycling.
            typedArray.recycle();
        }
    }

    public void setRedPoint(int count) {
        if (mPointView != null) {
            // Only a positive count shows the badge: 3 shows "3", while 0 or below hides it and
            // frees its space.
            if(count > 0){
                mPointView.setText(count + "");
                mPointView.setVisibility(VISIBLE);
            }else{
                mPointView.setVisibility(GONE);
            }
        }
    }
}
