// Stand-in for the Matisse image picker, which no registry here serves: the image loader a
// picker grid draws its thumbnails and previews with.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    /**
     * Loads a square thumbnail of resize pixels, showing placeholder until it arrives.
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /**
     * Loads a full image scaled down to fit resizeX by resizeY.
     */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
