package com.alvatix.yinuo.misc.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.bumptech.glide.request.RequestOptions;

/**
 * Shapes, selectors and image options built in code.
 */
public class DrawableUtil {

    /**
     * A rounded rectangle with a fill, a stroke and the eight corner radii in the order
     * GradientDrawable takes them (top-left x, y, top-right x, y, bottom-right x, y, bottom-left
     * x, y).
     */
    public static GradientDrawable getShapeDrawable(int solidColor, int strokeWidth, int strokeColor, float... radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solidColor);
        drawable.setStroke(strokeWidth, strokeColor);
        if (radii != null && radii.length == 8) {
            drawable.setCornerRadii(radii);
        }
        return drawable;
    }

    /**
     * A filled rectangle with one radius on every corner.
     */
    public static GradientDrawable getShapeDrawable(int radius, int solidColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solidColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A filled rectangle with one radius on every corner and a stroke.
     */
    public static GradientDrawable getShapeDrawable(int radius, int solidColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = getShapeDrawable(radius, solidColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * A selector showing first where the first states match, and second otherwise.
     */
    public static StateListDrawable getSelector(int[] firstStates, Drawable first, int[] secondStates, Drawable second) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(firstStates, first);
        drawable.addState(secondStates, second);
        return drawable;
    }

    /**
     * Glide options that show the given drawable while loading and when loading fails.
     */
    public static RequestOptions getOptions(int defaultRes) {
        return new RequestOptions().placeholder(defaultRes).error(defaultRes);
    }
}
