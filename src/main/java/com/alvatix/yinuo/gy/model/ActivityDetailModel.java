/*
 * Holds the detail of one activity as Gson maps it from the server reply, using the keys in the
 * SerializedName annotations. Every field except number is a String or a List, so a missing key
 * leaves null rather than a default.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 活动详情.
 */
public class ActivityDetailModel {

    @SerializedName("name")
    private String name;
    @SerializedName("imageUrl")
    private String imageUrl;
    /**
     * A separate field from typeDesc, which carries its own server key.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("typeDesc")
    private String typeDesc;
    /** "0" not started, "1" signing up, "2" under way, anything else ended. */
    @SerializedName("state")
    private String state;
    /**
     * The four times are server strings; parse them before comparing or doing any date arithmetic.
     */
    @SerializedName("signStartTime")
    private String signStartTime;
    @SerializedName("signEndTime")
    private String signEndTime;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    /** Sign-up cap. Null means no limit, and 0 is shown like null. */
    @SerializedName("number")
    private Integer number;
    @SerializedName("address")
    private String address;
    /** HTML text. */
    @SerializedName("content")
    private String content;
    /** The sign-ups so far; null when the key is absent. */
    @SerializedName("activityEntryList")
    private List<ConfirmModel> activityEntryList;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    /**
     * Compare as "1".equals(getState()) so that a null state does not throw.
     */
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

    /**
     * May return null; unboxing it into an int throws NullPointerException.
     */
    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Check for null before calling size() or iterating.
     */
    public List<ConfirmModel> getActivityEntryList() {
        return activityEntryList;
    }

    public void setActivityEntryList(List<ConfirmModel> activityEntryList) {
        this.activityEntryList = activityEntryList;
    }
}
