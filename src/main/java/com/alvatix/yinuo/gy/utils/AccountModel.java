/*
 * Holds the account returned by login, with Gson mapping each key onto its field. The int fields
 * id and orgId read as 0 when their keys are absent, while the string fields stay null. Unlike the
 * Serializable models, this class cannot be put into an Intent as a Serializable extra.
 */
package com.alvatix.yinuo.gy.utils;

import com.google.gson.annotations.SerializedName;

/**
 * 登录返回的账户.
 */
public class AccountModel {

    @SerializedName("id")
    private int id;
    @SerializedName("token")
    private String token;
    @SerializedName("orgId")
    private int orgId;
    @SerializedName("orgName")
    private String orgName;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("orgTel")
    private String orgTel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The token is kept exactly as received; this class never checks whether it is empty.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrgTel() {
        return orgTel;
    }

    public void setOrgTel(String orgTel) {
        this.orgTel = orgTel;
    }
}
