package com.alvatix.yinuo.misc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * An image view cropped to a circle, the picture centre-cropped.
 */
public class CircleImage extends RoundedImageView {

    public CircleImage(Context context) {
        this(context, null);
    }

    public CircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Draws a ring of the given width (pixels) and colour around the circle.
     */
    public void setBorderWidthColor(int width, int color) {
        setBorderWidth((float) width);
        setBorderColor(color);
    }
}
