package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 图片上传结果：error 为 0 时 url 是图片地址. Sent on as JSON in the image lists.
 */
public class ImageModel implements Serializable {

    @SerializedName("error")
    private int error;
    @SerializedName("url")
    private String url;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
