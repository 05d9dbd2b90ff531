/*
 * Wraps one projectType string read from JSON, left null when the key is missing.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

/**
 * 项目类型.
 */
public class ProTypeAllModel {

    @SerializedName("projectType")
    private String projectType;

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }
}
