/*
 * Holds a graphic captcha reply mapped by Gson: an id and an image string, each null when its key
 * is absent.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

/**
 * 图形验证码：id 随短信请求回传；img 是 base64 编码的 PNG，可带 "data:image/png;base64," 前缀.
 */
public class GraphicVerifyModel {

    @SerializedName("id")
    private String id;
    @SerializedName("img")
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Strip any data-URI prefix before Base64 decoding, or the decoder rejects the comma.
     */
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
