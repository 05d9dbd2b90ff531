/*
 * Carries one withdrawal record mapped by Gson, each @SerializedName key filling the field of the
 * same name and leaving it null when absent. All fields, amount and state included, are Strings,
 * which lets Java serialization write the object whole.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 提现记录；经 Intent 传给详情页.
 */
public class WithdrawalsListModel implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("createTime")
    private String createTime;
    /**
     * The amount stays text as received; anything that needs a number must parse it and handle a
     * null or malformed value.
     */
    @SerializedName("upMoney")
    private String upMoney;
    /** "1" and "3" not checked, "2" approved, "4" paid out. */
    @SerializedName("state")
    private String state;
    @SerializedName("userName")
    private String userName;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("userCode")
    private String userCode;
    @SerializedName("bankCode")
    private String bankCode;
    @SerializedName("bankName")
    private String bankName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpMoney() {
        return upMoney;
    }

    public void setUpMoney(String upMoney) {
        this.upMoney = upMoney;
    }

    /**
     * A String, so it must be compared with equals against codes such as "2", not with ==.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * Returned unchanged; any masking for display happens outside this class.
     */
    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
