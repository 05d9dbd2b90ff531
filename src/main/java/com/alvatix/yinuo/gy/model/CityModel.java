/*
 * Holds one city entry mapped by Gson: a numeric id and a display name. A missing cityId key
 * leaves 0.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

/**
 * 市.
 */
public class CityModel {

    @SerializedName("cityId")
    private int cityId;
    @SerializedName("cityName")
    private String cityName;

    /**
     * 0 cannot tell an absent id from a real one.
     */
    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
