/*
 * Holds one information category read by Gson, with the id and infoName keys mapped onto two
 * string fields that stay null when absent.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

/**
 * 资讯类型.
 */
public class InfoTypeAllModel {

    @SerializedName("id")
    private String id;
    @SerializedName("infoName")
    private String infoName;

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
}
