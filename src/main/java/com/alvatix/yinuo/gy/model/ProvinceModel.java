/*
 * Holds one province as an int id and a name, both filled by Gson from the matching keys.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

/**
 * 省.
 */
public class ProvinceModel {

    /**
     * An int, so Gson leaves 0 when the key is absent and fails on a non-numeric value.
     */
    @SerializedName("provinceId")
    private int provinceId;
    @SerializedName("provinceName")
    private String provinceName;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
