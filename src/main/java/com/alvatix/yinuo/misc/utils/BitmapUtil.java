package com.alvatix.yinuo.misc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Base64;

import com.alvatix.yinuo.misc.application.MyApplicationWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap decoding, scaling and the small copies that uploads send.
 */
public class BitmapUtil {
    /** The longest side of an image saved for upload. */
    private static final int SMALL_SIDE = 1280;

    /**
     * Decodes base64 image data, or returns null when it isn't an image.
     */
    public static Bitmap stringToBitmap(String data) {
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Scales the bitmap to the given height and width.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int height, int width) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scales the bitmap to the given width and height.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A copy of the bitmap with its corners rounded by a tenth of its shorter side.
     */
    public static Bitmap getRoundCornerImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Saves a JPEG copy of the image at path, its longer side at most 1280 pixels, in the cache
     * folder, and returns that file; an image that can't be decoded is returned as it is.
     */
    public static File saveBitmapSmall(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > SMALL_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File source = new File(path);
        if (bitmap == null) {
            return source;
        }
        File small = new File(MyApplicationWrapper.getApplicationContext().getCacheDir(), "small_" + source.getName());
        try (FileOutputStream out = new FileOutputStream(small)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return small;
        } catch (IOException e) {
            return source;
        }
    }
}
