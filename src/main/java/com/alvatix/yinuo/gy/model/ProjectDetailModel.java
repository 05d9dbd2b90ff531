/*
 * Holds the details of one project as parsed by Gson. Each field is bound to its JSON key by
 * @SerializedName and reached through a plain getter and setter. Two static nested types,
 * HkBookListBean and Image1Bean, hold the uid, url and status entries of the hkBookList and image1
 * arrays. The class does no arithmetic or checking: targetAmount and totalMoney stay Strings, and
 * many fields are typed Object, so callers convert values themselves.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Mutable and unsynchronized; setter changes on a shared instance are visible to every holder of
 * that reference.
 */
public class ProjectDetailModel {

    /**
     * Primitive: an absent key leaves 0, as it does for helpNum, id, orgId, own, residue, sortt
     * and uid, so 0 and missing look the same.
     */
    @SerializedName("age")
    private int age;
    /**
     * Typed Object, like image2, imgInfo, imgurl, infoUrl, openid, patron, pauseTime, qrCode,
     * releaseDate, schoolCertificate and schoolImgs. Gson stores a String, a Double for a number,
     * a map, a list or null, depending on the JSON. Check the runtime type before casting.
     */
    @SerializedName("balance")
    private Object balance;
    @SerializedName("cityName")
    private String cityName;
    @SerializedName("clazz")
    private String clazz;
    @SerializedName("details")
    private String details;
    /**
     * Start and end times are kept as the text sent; ordering them or computing a duration needs
     * parsing by the caller.
     */
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("gender")
    private String gender;
    @SerializedName("grade")
    private String grade;
    @SerializedName("helpNum")
    private int helpNum;
    @SerializedName("id")
    private int id;
    @SerializedName("image2")
    private Object image2;
    @SerializedName("imgInfo")
    private Object imgInfo;
    @SerializedName("imgurl")
    private Object imgurl;
    @SerializedName("infoUrl")
    private Object infoUrl;
    /**
     * Kept as a String rather than a boolean; the values it may hold are not checked here.
     */
    @SerializedName("isft")
    private String isft;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("name")
    private String name;
    /**
     * Unlike LoveRecordModel.openid, which is a String, this one is Object, so a numeric value
     * arrives as a Double.
     */
    @SerializedName("openid")
    private Object openid;
    /**
     * An int here but Object in LoveRecordModel; mapping one to the other needs a conversion.
     */
    @SerializedName("orgId")
    private int orgId;
    @SerializedName("orgName")
    private String orgName;
    @SerializedName("orgTel")
    private String orgTel;
    @SerializedName("own")
    private int own;
    @SerializedName("patron")
    private Object patron;
    @SerializedName("pauseTime")
    private Object pauseTime;
    @SerializedName("publicDonationNumber")
    private String publicDonationNumber;
    @SerializedName("qrCode")
    private Object qrCode;
    @SerializedName("related")
    private String related;
    @SerializedName("releaseDate")
    private Object releaseDate;
    @SerializedName("remark")
    private String remark;
    @SerializedName("residue")
    private int residue;
    @SerializedName("schoolCertificate")
    private Object schoolCertificate;
    @SerializedName("schoolImgs")
    private Object schoolImgs;
    @SerializedName("schoolInformation")
    private String schoolInformation;
    @SerializedName("sortt")
    private int sortt;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("state")
    private String state;
    @SerializedName("stats")
    private String stats;
    /**
     * Amounts are Strings and must be parsed before any math. For example, targetAmount "1000" and
     * totalMoney "250" give 250 / 1000 = 0.25 only after Double.parseDouble. Non-numeric text
     * throws NumberFormatException at that point.
     */
    @SerializedName("targetAmount")
    private String targetAmount;
    @SerializedName("title")
    private String title;
    @SerializedName("totalMoney")
    private String totalMoney;
    @SerializedName("type")
    private String type;
    @SerializedName("uid")
    private int uid;
    /**
     * No initializer, so the list is null when the key is absent; check before iterating. Gson
     * fills a List field with an ArrayList, and image1 works the same way.
     */
    @SerializedName("hkBookList")
    private List<HkBookListBean> hkBookList;
    @SerializedName("image1")
    private List<Image1Bean> image1;

    public String getPublicDonationNumber() {
        return publicDonationNumber;
    }

    public void setPublicDonationNumber(String publicDonationNumber) {
        this.publicDonationNumber = publicDonationNumber;
    }

    public int getHelpNum() {
        return helpNum;
    }

    public void setHelpNum(int helpNum) {
        this.helpNum = helpNum;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public String getIsft() {
        return isft;
    }

    public void setIsft(String isft) {
        this.isft = isft;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getSchoolCertificate() {
        return schoolCertificate;
    }

    public void setSchoolCertificate(Object schoolCertificate) {
        this.schoolCertificate = schoolCertificate;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public Object getImgurl() {
        return imgurl;
    }

    public void setImgurl(Object imgurl) {
        this.imgurl = imgurl;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Object getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(Object pauseTime) {
        this.pauseTime = pauseTime;
    }

    public Object getBalance() {
        return balance;
    }

    public void setBalance(Object balance) {
        this.balance = balance;
    }

    public Object getQrCode() {
        return qrCode;
    }

    public void setQrCode(Object qrCode) {
        this.qrCode = qrCode;
    }

    public String getRelated() {
        return related;
    }

    public void setRelated(String related) {
        this.related = related;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public Object getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(Object infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getSortt() {
        return sortt;
    }

    public void setSortt(int sortt) {
        this.sortt = sortt;
    }

    public String getSchoolInformation() {
        return schoolInformation;
    }

    public void setSchoolInformation(String schoolInformation) {
        this.schoolInformation = schoolInformation;
    }

    public Object getPatron() {
        return patron;
    }

    public void setPatron(Object patron) {
        this.patron = patron;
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

    public Object getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Object releaseDate) {
        this.releaseDate = releaseDate;
    }

    public Object getSchoolImgs() {
        return schoolImgs;
    }

    public void setSchoolImgs(Object schoolImgs) {
        this.schoolImgs = schoolImgs;
    }

    public Object getOpenid() {
        return openid;
    }

    public void setOpenid(Object openid) {
        this.openid = openid;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Object getImgInfo() {
        return imgInfo;
    }

    public void setImgInfo(Object imgInfo) {
        this.imgInfo = imgInfo;
    }

    public Object getImage2() {
        return image2;
    }

    public void setImage2(Object image2) {
        this.image2 = image2;
    }

    public int getResidue() {
        return residue;
    }

    public void setResidue(int residue) {
        this.residue = residue;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getOrgTel() {
        return orgTel;
    }

    public void setOrgTel(String orgTel) {
        this.orgTel = orgTel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Returns the held list itself, not a copy, so changes made by a caller show up in this model;
     * getImage1 behaves the same way.
     */
    public List<HkBookListBean> getHkBookList() {
        return hkBookList;
    }

    public void setHkBookList(List<HkBookListBean> hkBookList) {
        this.hkBookList = hkBookList;
    }

    public List<Image1Bean> getImage1() {
        return image1;
    }

    public void setImage1(List<Image1Bean> image1) {
        this.image1 = image1;
    }

    /**
     * Static, so Gson can create it without an enclosing ProjectDetailModel. Its uid is a String
     * while the outer uid is an int, so comparing the two needs a conversion.
     */
    public static class HkBookListBean {
        /**
         * uid : 244
         * url : /2018032319119.jpg
         * status : 0
         */

        @SerializedName("uid")
        private String uid;
        @SerializedName("url")
        private String url;
        /**
         * Compare status with equals on the string; nothing converts it to a number.
         */
        @SerializedName("status")
        private String status;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Same fields as HkBookListBean but a separate type, so a list of one cannot be assigned to
     * the other without copying elements.
     */
    public static class Image1Bean {
        /**
         * uid : 241
         * url : /2018032083640.jpg
         * status : 0
         */

        @SerializedName("uid")
        private String uid;
        /**
         * Stored exactly as sent; nothing in this class adds a scheme or host before the value is
         * used.
         */
        @SerializedName("url")
        private String url;
        @SerializedName("status")
        private String status;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
