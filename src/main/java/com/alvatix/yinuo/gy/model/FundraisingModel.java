/*
 * Holds one fundraising project row as Gson maps it from the server. It is Serializable so that
 * chosen projects can be sent back through an Intent. The id is what selection screens match on.
 * Amounts stay as server text, and the image list carries the row's pictures.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 筹款项目列表项；所选项目经 Intent 传回发布资讯页.
 */
public class FundraisingModel implements Serializable {

    /**
     * The key RelationProjectActivity uses to match chosen projects across reloads; a missing key
     * gives 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;
    /**
     * Held as a String, so compare it with equals, for example "3".equals(getClazz()).
     */
    @SerializedName("clazz")
    private String clazz;
    /** Type label; not shown when clazz is "3". */
    @SerializedName("projectType")
    private String projectType;
    @SerializedName("name")
    private String name;
    @SerializedName("cityName")
    private String cityName;
    @SerializedName("title")
    private String title;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("orgName")
    private String orgName;
    /** Amounts are text; parse before arithmetic. */
    @SerializedName("targetAmount")
    private String targetAmount;
    /**
     * Text like targetAmount: guard against null and empty, then parse, for example with new
     * BigDecimal(s).
     */
    @SerializedName("totalMoney")
    private String totalMoney;
    /** The list row shows the first image, so it must hold at least one. */
    @SerializedName("image1")
    private List<ImageModel> image1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getTargetAmount() {
        return targetAmount;
    }

    public void setTargetAmount(String targetAmount) {
        this.targetAmount = targetAmount;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * Null when the key is absent; calling get(0) on a null or empty list throws.
     */
    public List<ImageModel> getImage1() {
        return image1;
    }

    /**
     * Serializing this model also serializes the list, so ImageModel must stay Serializable.
     */
    public void setImage1(List<ImageModel> image1) {
        this.image1 = image1;
    }
}
