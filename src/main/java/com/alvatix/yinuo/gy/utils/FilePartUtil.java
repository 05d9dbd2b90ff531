/*
 * Turns a file into a named multipart form part for OkHttp uploads, taking the media type from the
 * file name's extension.
 */
package com.alvatix.yinuo.gy.utils;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传文件的表单分段
 */
public class FilePartUtil {

    /**
     * @description 把文件包成名为partName的表单分段，类型按文件名推断（如 image/jpeg）
     */
    public static MultipartBody.Part prepareFilePart(String partName, File file) {
        // Returns null for an unknown extension; "photo.jpg" gives image/jpeg.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // The body reads the file when the request is written, so the file must still exist then.
        RequestBody body = RequestBody.create(
                MediaType.parse(type != null ? type : "application/octet-stream"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }
}
