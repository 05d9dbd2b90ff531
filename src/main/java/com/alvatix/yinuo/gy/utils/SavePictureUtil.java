/*
 * Saves a picture as a JPEG to a "yinuo" folder under external storage, then asks the media
 * scanner to index it and shows a success toast. savePic(View) first draws the view into a bitmap.
 * savePic(Bitmap) names the file from the current time to the second, creates the folder through
 * getFilePath and makeRootDirectory, and writes the image at quality 100. The singleton holds no
 * state, so the instance only groups these methods.
 */
package com.alvatix.yinuo.gy.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class SavePictureUtil {
    private static SavePictureUtil instance;

    private SavePictureUtil() {

    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null.
     */
    public static SavePictureUtil getInstance() {
        if (instance == null) {
            synchronized (SavePictureUtil.class) {
                if (instance == null) {
                    instance = new SavePictureUtil();
                }
            }
        }
        return instance;
    }

    //生成bitmap 保存图片
    public void savePic(Context context, View view) {
        // Uses the view's current measured size. A view that has not been laid out has width or
        // height 0, and createBitmap then throws an IllegalArgumentException outside the try block
        // below.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        savePic(context, bitmap);
    }

    //保存图片
    public void savePic(Context context, Bitmap bitmap) {
        // 外部存储未挂载时不保存
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Returns without a toast or any other signal, so the caller cannot tell that nothing
            // was saved.
            return;
        }
        File file = null;
        // Two saves within the same second get the same name, so the second one overwrites the
        // first.
        String fileName = getFileNameByTime(); // 生成file
        String rootDirectory = getFilePath();
        file = getFilePath(rootDirectory, fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // JPEG stores no alpha channel, so transparent areas of the view are not kept.
                // compress reports a failed write (a full disk, say) by returning false.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new IOException("图片写入失败");
                }
                fos.flush();
                fos.close();
            }

            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the new file so gallery apps can list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            // This message appears only if Toaster.init has been called earlier.
            Toaster.toast("图片保存成功！");

        } catch (Exception e) {
            // Any failure, including a failed compress, is only printed. The user sees no toast
            // and the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * 获取SD卡yinuo目录
     */
    public String getFilePath() {
        // Returns the external storage root followed by "/yinuo". The folder may not exist yet.
        return Environment.getExternalStorageDirectory()
                .toString() + "/yinuo";
    }

    /**
     * 获取UUID 方式生成的文件名称
     */
    public String getFileNameByUuid() {
        String fileName = "";
        fileName = "/" + UUID.randomUUID().toString() + ".jpg";
        return fileName;
    }

    /**
     * 获取Random 方式生成的文件名字
     */
    public String getFileNameByRandom() {
        String fileName = "";
        // nextInt(Integer.MAX_VALUE) yields a value from 0 to Integer.MAX_VALUE - 1, so the name
        // is a non-negative number of up to ten digits.
        fileName = "/" + "" + new Random().nextInt(Integer.MAX_VALUE) + ".jpg";
        return fileName;
    }

    /**
     * 获取当前时间戳方式生成文件名
     */
    public String getFileNameByTime() {
        String fileName = "";
        Calendar now = new GregorianCalendar();
        // The pattern yields 14 digits (year, month, day, hour, minute, second) with no
        // separators.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault());
        fileName = "/" + simpleDate.format(now.getTime()) + ".jpg";
        return fileName;
    }

    /**
     * 将图片放指定文件
     *
     * @param rootDirectory 存放图片根路径
     * @param fileName      文件名称
     */
    public File getFilePath(String rootDirectory, String fileName) {
        // 创建根目录
        makeRootDirectory(rootDirectory);
        // 存放图片路径
        File file = null;
        // 创建文件路径
        try {
            // Joins the two strings directly, so it relies on fileName starting with "/". All
            // three name generators above add that slash.
            file = new File(rootDirectory + fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 创建文件夹
     *
     * @param filePath 创建文件的名称
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdirs also creates any missing parent folders. Its result is ignored, so a
                // folder that could not be created only shows up later, when writing the file
                // fails inside savePic's catch.
                file.mkdirs();
            }
        } catch (Exception e) {
        }
    }

}
