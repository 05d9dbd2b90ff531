/*
 * A square FrameLayout that shows one drawable in a centered AppCompatImageView and swaps and
 * tints it by checked state, so a parent such as RadioLayout can drive it through Checkable. The
 * constructor reads the normal and checked drawables, size, tint, initial state and click
 * foreground from XML attributes, falling back to a default drawable and a black tint.
 * setCheckColor is the one place that applies state: it picks the drawable, copies the checked
 * flag into the image view's enabled state, and resolves the ColorStateList against that state.
 */
package com.alvatix.yinuo.misc.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvatix.yinuo.misc.R;
import com.alvatix.yinuo.misc.utils.StringUtils;

public class FontIcon extends FrameLayout implements Checkable {

    private AppCompatImageView mIconView;
    private Context mContext;
    /**
     * Constructor flag; when false, no tint is applied at construction and the XML color list is
     * never read.
     */
    private boolean mChangeColor = true;
    private boolean mChecked;
    /**
     * Defaults to true when built from XML but stays false when built in code.
     */
    private boolean needChangeColor;
    /**
     * Set only from XML, and only when tinting is allowed; null means setCheckColor leaves the
     * tint alone.
     */
    private ColorStateList colorStateList;
    private Drawable checkText;
    private Drawable normalText;

    public FontIcon(Context context) {
        this(context, null);
    }

    public FontIcon(Context context, boolean changeColor) {
        this(context, null, 0, changeColor);
    }

    public FontIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, true);
    }

    public FontIcon(Context context, AttributeSet attrs, int defStyleAttr, boolean changeColor) {
        super(context, attrs, defStyleAttr);
        mChangeColor = changeColor;
        mContext = context;
        mIconView = new AppCompatImageView(context);
        mIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Without attributes there is no TypedArray, so every read below is guarded by the same
        // null check.
        TypedArray array = attrs == null ? null : context.getTheme().obtainStyledAttributes(attrs, R.styleable.FontIcon, defStyleAttr, 0);
        if (attrs != null) {
            needChangeColor = array.getBoolean(R.styleable.FontIcon_needCheckColor, true);
        }
        if (attrs != null) {
            normalText = array.getDrawable(R.styleable.FontIcon_text);
        }
        if (normalText == null) {//默认返回
            normalText = getResources().getDrawable(R.drawable.ic_font_back);
        }
        if (attrs != null) {
            checkText = array.getDrawable(R.styleable.FontIcon_checkText);
        }
        mIconView.setImageDrawable(normalText);
        // The size is in pixels and is used for both width and height of the icon.
        int textSize = attrs != null ? (int) array.getDimension(R.styleable.FontIcon_textSize, context.getResources().getDimensionPixelSize(R.dimen.font_icon_size_normal)) : context.getResources().getDimensionPixelSize(R.dimen.font_icon_size_normal);
        if (attrs != null) {
            // Both the constructor flag and the changeColor attribute must allow tinting.
            if (mChangeColor && array.getBoolean(R.styleable.FontIcon_changeColor, true)) {
                colorStateList = array.getColorStateList(R.styleable.FontIcon_textColor);
                if (colorStateList != null) {
                    mIconView.setColorFilter(colorStateList.getDefaultColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    int textColor = array.getColor(R.styleable.FontIcon_textColor, context.getResources().getColor(R.color.black));
                    mIconView.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                }
            }

        } else {
            if (mChangeColor) {
                mIconView.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
            }
        }

        if (attrs != null) {
            mChecked = array.getBoolean(R.styleable.FontIcon_checked, false);
        }
        // Starts disabled so that the disabled entries of the color list stand for the unchecked
        // look.
        mIconView.setEnabled(false);
        if (mChecked) {
            setCheckColor();
        }
        LayoutParams layoutParams = new LayoutParams(textSize, textSize);
        layoutParams.gravity = Gravity.CENTER;
        addView(mIconView, layoutParams);
        boolean isForeground = attrs == null ? false : array.getBoolean(R.styleable.FontIcon_foreground, false);
        if (isForeground) {
            setForeground(context.getResources().getDrawable(R.drawable.selector_click_rect));
        }
        if (attrs != null) {
            // Recycled only after the last attribute read.
            array.recycle();
        }

    }

    /**
     * Bypasses normalText and checkText, so the next setCheckColor call puts them back.
     */
    public void setIconResource(int iconResource) {
        mIconView.setImageResource(iconResource);
    }

    public void setIconResource(Drawable iconResource) {
        mIconView.setImageDrawable(iconResource);
    }

    public void setIconSize(float size) {
        // The cast holds because the image view was added with FrameLayout params in the
        // constructor.
        LayoutParams params = (LayoutParams) mIconView.getLayoutParams();
        params.width = params.height = (int) size;
        mIconView.setLayoutParams(params);
    }

    public void setForeground(boolean isForeground) {
        if (isForeground) {
            setForeground(mContext.getResources().getDrawable(R.drawable.selector_click_rect));
        } else {
            setForeground(null);
        }
    }

    public void setIconColor(int color) {
        // Can be overwritten by the next setCheckColor call when a color list is set or the icon
        // is checked.
        mIconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);

    }

    public void setIconColor(ColorStateList colorStateList) {
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        setCheckColor();
    }

    /**
     * When checked with no checked drawable, the normal drawable is shown.
     */
    private void setCheckColor() {
        if (mChecked) {
            if (StringUtils.isEmpty(checkText)) {
                mIconView.setImageDrawable(normalText);
            } else {
                mIconView.setImageDrawable(checkText);
            }
        } else {
            mIconView.setImageDrawable(normalText);
        }
        // Set before reading getDrawableState so the color is resolved for the new checked state.
        mIconView.setEnabled(mChecked);
        // With needChangeColor the tint always follows the color list; without it a checked icon
        // shows the drawable's own colors and an unchecked one is tinted.
        if (needChangeColor) {
            if (colorStateList != null) {
                int textColor = colorStateList.getColorForState(mIconView.getDrawableState(), colorStateList.getDefaultColor());
                mIconView.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            }
        } else if (mChecked) {
            mIconView.setColorFilter(null);
        } else if (colorStateList != null) {
            int textColor = colorStateList.getColorForState(mIconView.getDrawableState(), colorStateList.getDefaultColor());
            mIconView.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    /**
     * Takes a drawable resource id and re-applies the current state at once.
     */
    public void setCheckText(int checkText) {
        this.checkText = getResources().getDrawable(checkText);
        setCheckColor();
    }

    public void setNormalText(int normalText) {
        this.normalText = getResources().getDrawable(normalText);
        setCheckColor();
    }

}
