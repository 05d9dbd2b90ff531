/*
 * Writes downloaded data to files under the external storage root: it makes the folder and file,
 * copies an input stream into it in 1 KB chunks while reporting percent progress, and can ask a
 * server for the content length first.
 */
package com.alvatix.yinuo.gy.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileUtils {
    private String SDCardRoot;//sd卡目录

    public FileUtils() {
        SDCardRoot = Environment.getExternalStorageDirectory() + File.separator;
    }
    /**
     * 在SD卡上创建文件
     *
     * @throws IOException
     */
    public File createFileInSDCard(String FileName, String dir) throws IOException {
        File file = new File(SDCardRoot + dir + File.separator + FileName);
        file.createNewFile();
        return file;
    }
    /**
     * 在SD卡上创建目录
     *
     * @param dir
     * @return
     */
    public File createSDDir(String dir) throws IOException {
        File dirFile = new File(SDCardRoot + dir);
        // mkdir makes only the last folder level, so a missing parent leaves the folder uncreated.
        dirFile.mkdir();
        return dirFile;
    }
    /**
     * Deletes any file at the path first, then reports whether it is still there, so false means
     * the path is free.
     */
    public boolean isFileExist(String FileName, String dir) {
        File file = new File(SDCardRoot + dir + File.separator + FileName);
        if (file.exists()) {
            file.delete();
        }
        return file.exists();
    }
    //获取服务器返回内容的长度
    public int getSize(String url) throws IOException {
        URLConnection conn = new URL(url).openConnection();
        conn.connect();
        conn.getInputStream().close();
        // The length is read from the response header, and -1 means the server sent none.
        return conn.getContentLength();
    }
    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public File write2SDFromInput(int size, String FileName, String dir, InputStream input, ProgressListener listener) {
        File file = null;
        OutputStream output = null;

        try {
            createSDDir(dir);
            file = createFileInSDCard(FileName, dir);
            // FileOutputStream truncates an existing file, so a rerun replaces its contents rather
            // than appending.
            output = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int length;
            boolean isrun = true;
            int read = 0;
            while (isrun) {
                if ((length = input.read(buffer)) != -1) {
                    output.write(buffer, 0, length);
                    read += length;
                    // With size 0 no progress is sent; otherwise, e.g., 512 of 2048 bytes read
                    // reports 25.
                    if (listener != null && size != 0)
                        listener.onProgress((int) ((double) read / (double) size * 100));
                } else {
                    isrun = false;
                }
            }
            output.flush();
        } catch (Exception e) {
            System.out.println("写数据异常：" + e);
            // A read or write that failed part way leaves no file to hand back.
            file = null;
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        // The input stream is left open for the caller to close.
        return file;
    }


}
