/*
 * Holds one activity list row as Gson maps it from the server. Because it is Serializable it can
 * travel between screens in Intent extras. All fields are Strings except id, so a missing key
 * leaves null, or 0 for id.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 活动列表项，也是发布活动的返回值（分享页经 Intent 接收）.
 */
public class ActivityModel implements Serializable {

    /**
     * A missing key leaves 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("typeDesc")
    private String typeDesc;
    /** "0" not started, "1" signing up, "2" under way, "3" ended. */
    @SerializedName("state")
    private String state;
    /** The list shows the first ten characters of the four times, so they must hold at least that many. */
    @SerializedName("signStartTime")
    private String signStartTime;
    /**
     * The same ten-character rule applies here; for example, a 19-character time shows as its
     * first 10 characters.
     */
    @SerializedName("signEndTime")
    private String signEndTime;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    /**
     * A missing key leaves null, as for shortUrl.
     */
    @SerializedName("qrCodeUrl")
    private String qrCodeUrl;
    @SerializedName("shortUrl")
    private String shortUrl;

    /**
     * Serializing this object needs every field to be serializable; all are String or int, and any
     * field added later must be too.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSignStartTime() {
        return signStartTime;
    }

    public void setSignStartTime(String signStartTime) {
        this.signStartTime = signStartTime;
    }

    public String getSignEndTime() {
        return signEndTime;
    }

    public void setSignEndTime(String signEndTime) {
        this.signEndTime = signEndTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }
}
