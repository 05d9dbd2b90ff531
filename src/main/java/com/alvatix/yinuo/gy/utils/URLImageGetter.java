/*
 * Html.ImageGetter that loads each image source asynchronously through Universal Image Loader. It
 * returns an empty URLDrawable at once. When loading completes, the listener fills in the
 * drawable's bitmap, scaling it down to fit the TextView's width. It then sets the drawable's
 * bounds and re-sets the TextView's text, so the text is laid out again with the image's real
 * size.
 */
package com.alvatix.yinuo.gy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alvatix.yinuo.misc.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 给html中的图片进行处理
 */

public class URLImageGetter implements Html.ImageGetter {

    Context context;
    private TextView textView;
    private DisplayImageOptions options;
    private String html;

    public URLImageGetter(String html, Context context, TextView textView, DisplayImageOptions options) {
        this.html = html;
        this.context = context;
        this.textView = textView;
        this.options = options;
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();

        // The loader decodes toward 480×320 and crops to fit that size, before any width scaling
        // below.
        ImageSize targetSize = new ImageSize(480, 320); // result Bitmap will be fit to this size
        // Not bound to any view, so the loader only delivers the bitmap to the listener and the
        // code below places it.
        NonViewAware viewAware = new NonViewAware(targetSize, ViewScaleType.CROP);

        ImageLoader.getInstance().displayImage(source, viewAware, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                super.onLoadingComplete(imageUri, view, bitmap);
                // The width is read when loading completes, not when getDrawable is called.
                float textViewWidth = textView.getWidth();

                if (bitmap != null) {
                    if (bitmap.getWidth() > textViewWidth) {
                        //按比例缩小
                        float proportion = textViewWidth / bitmap.getWidth();
                        // Example: a TextView 360px wide and a bitmap of 480×320 give a proportion
                        // of 0.75 and a scaled size of 360×240.
                        int scaledWidth = (int) (bitmap.getWidth() * proportion);
                        int scaledHeight = (int) (bitmap.getHeight() * proportion);
                        urlDrawable.bitmap = BitmapUtil.resizeBitmap(bitmap, scaledWidth, scaledHeight);
                        urlDrawable.setBounds(0, 0, scaledWidth, scaledHeight);
                    } else {
                        urlDrawable.bitmap = bitmap;
                        // Images no wider than the TextView keep their natural pixel size.
                        urlDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    }
                }
                textView.invalidate();
                // re-set text to fix images overlapping text
                textView.setText(textView.getText());
            }
        });
        // Returned before loading finishes. Its bitmap and bounds are filled in later by the
        // listener above.
        return urlDrawable;
    }
}
