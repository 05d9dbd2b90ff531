/*
 * Holds the user-information response as plain string fields that Gson fills by matching each JSON
 * key named in @SerializedName. The getters and setters only read and write those fields, with no
 * conversion or checks.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

/**
 * 项目描述：获取用户信息
 */

public class UserInfoModel {

    /**
     * Every value here, including the integral counts and the money total, is kept as a String
     * exactly as received, so callers must parse any numbers themselves.
     */
    @SerializedName("loveIntegral")
    private String loveIntegral;
    @SerializedName("headImgUrl")
    private String headImgUrl;
    @SerializedName("addIntegral")
    private String addIntegral;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("haveProject")
    private String haveProject;
    // 总筹款
    @SerializedName("totalMoney")
    private String totalMoney;
    @SerializedName("mobile")
    private String mobile;

    public String getLoveIntegral() {
        return loveIntegral;
    }

    public void setLoveIntegral(String loveIntegral) {
        this.loveIntegral = loveIntegral;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getAddIntegral() {
        return addIntegral;
    }

    public void setAddIntegral(String addIntegral) {
        this.addIntegral = addIntegral;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHavaProject() {
        return haveProject;
    }

    public void setHavaProject(String haveProject) {
        this.haveProject = haveProject;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
