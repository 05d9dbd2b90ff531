package com.alvatix.yinuo.gy.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alvatix.yinuo.misc.application.MyApplicationWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files for the rich text editor's images, kept in the app's external cache (the internal cache
 * when there is no external storage).
 */
public class SDCardUtil {

    /**
     * The local path of a picked image. A file Uri gives its own path; a content Uri, which seldom
     * maps to a readable path, is copied to a cache file whose path is returned.
     */
    public static String getFilePathFromUri(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("无法读取图片");
        }
        File file = File.createTempFile("pick_", ".img", getDir(context));
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Saves the bitmap as a JPEG file and returns its path.
     */
    public static String saveToSdCard(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("无法读取图片");
        }
        File file = File.createTempFile("rich_", ".jpg", getDir(MyApplicationWrapper.getApplicationContext()));
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    private static File getDir(Context context) throws IOException {
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, "richtext");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }
}
