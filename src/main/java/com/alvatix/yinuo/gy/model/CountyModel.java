/*
 * Holds one county that Gson reads from JSON: a numeric id and a name, under keys of the same
 * names.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

/**
 * 县区.
 */
public class CountyModel {

    /**
     * Left at 0 when the JSON lacks countyId, as Gson leaves missing fields at their defaults.
     */
    @SerializedName("countyId")
    private int countyId;
    @SerializedName("countyName")
    private String countyName;

    public int getCountyId() {
        return countyId;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }
}
