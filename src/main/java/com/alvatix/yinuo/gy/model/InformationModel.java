/*
 * Carries one information article mapped by Gson, each @SerializedName key filling its field and
 * leaving it null when the key is missing. Every field is a String, so Java serialization, which
 * the Serializable marker allows, can write the whole object; a field of a non-serializable type
 * would make that fail at run time. The accessors only read and replace fields and check nothing.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 资讯；经 Intent 传给详情页.
 */
public class InformationModel implements Serializable {

    @SerializedName("title")
    private String title;
    /**
     * Image address as a plain string; it is stored as received, without any check.
     */
    @SerializedName("img")
    private String img;
    @SerializedName("infoName")
    private String infoName;
    @SerializedName("author")
    private String author;
    @SerializedName("date")
    private String date;
    /** HTML text. */
    @SerializedName("content")
    private String content;
    /** Ids of the related projects; empty when there are none. */
    @SerializedName("projectId")
    private String projectId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the ids as the single string received; splitting it into separate ids is up to the
     * caller.
     */
    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
