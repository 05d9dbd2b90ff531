package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器上的最新版本.
 */
public class AppInfoModel {

    /** Compared with the installed version code after parsing. */
    @SerializedName("versionCode")
    private String versionCode;
    /** Text of the update dialog. */
    @SerializedName("content")
    private String content;
    /** Download address of the APK. */
    @SerializedName("updateAddr")
    private String updateAddr;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateAddr() {
        return updateAddr;
    }

    public void setUpdateAddr(String updateAddr) {
        this.updateAddr = updateAddr;
    }
}
