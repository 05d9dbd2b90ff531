package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

/**
 * 活动/资讯类型：id 与名称；check 只记录列表中的选中状态，不来自服务器.
 */
public class ActTypeAllModel {

    @SerializedName("id")
    private String id;
    @SerializedName("infoName")
    private String infoName;
    /** Selection state of the type lists; set by the adapters, not by the server. */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
