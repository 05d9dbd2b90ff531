/*
 * Stands in for an image inside HTML text: it draws nothing until its public bitmap is set, then
 * scales that bitmap into whatever bounds the drawable has. Alpha and colour filter go to the
 * paint used for that drawing.
 */
package com.alvatix.yinuo.gy.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 网络图片占位Drawable：先空着返回给Html，图片加载完成后由URLImageGetter填入bitmap与边界
 */
public class URLDrawable extends Drawable {

    /** Filled in once loaded; until then nothing is drawn. */
    public Bitmap bitmap;
    private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            // Scaled into the bounds the getter set.
            canvas.drawBitmap(bitmap, null, getBounds(), mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent since it can be empty or hold a bitmap with transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
