/*
 * Holds one option as a code and a display name; IntelligentItemView shows the name and reports
 * the code of the checked option.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

/**
 * 选项：编码与名称（字典项、类型等）.
 */
public class IntelligentModel {

    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
