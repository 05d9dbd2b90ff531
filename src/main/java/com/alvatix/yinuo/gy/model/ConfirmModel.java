/*
 * One record shape serves both confirmations and activity sign-ups, mapped by Gson; each kind
 * fills its own time field and leaves the other null. It is Serializable so that a list of records
 * can be passed in an Intent.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 证实或报名记录；列表经 Intent 传给证实列表页.
 */
public class ConfirmModel implements Serializable {

    /** URL-encoded (UTF-8). */
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("headImgUrl")
    private String headImgUrl;
    @SerializedName("realityName")
    private String realityName;
    /** Relation code "1" to "7". */
    @SerializedName("relationShip")
    private String relationShip;
    @SerializedName("content")
    private String content;
    @SerializedName("mobile")
    private String mobile;
    /** Time of a confirmation. */
    @SerializedName("createdAt")
    private String createdAt;
    /** Time of a sign-up. */
    @SerializedName("createTime")
    private String createTime;

    /**
     * Returns the encoded text; decode it with URLDecoder and UTF-8 before showing it, for example
     * "a%20b" becomes "a b".
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getRealityName() {
        return realityName;
    }

    public void setRealityName(String realityName) {
        this.realityName = realityName;
    }

    /**
     * A code, not display text; map it to a label before showing it.
     */
    public String getRelationShip() {
        return relationShip;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Null on sign-up records; use getCreateTime for those.
     */
    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Null on confirmation records; use getCreatedAt for those.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
