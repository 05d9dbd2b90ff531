/*
 * Holds one record that Gson parses from JSON. Each field is bound to the key of the same name
 * through @SerializedName and reached through a plain getter and setter. There is no logic or
 * validation: values stay as sent, with amounts as doubles, times as strings and two fields typed
 * Object.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

/**
 * Mutable and unsynchronized; setter changes on a shared instance are visible to every holder of
 * that reference.
 */
public class LoveRecordModel {

    /**
     * The annotation pins the JSON key, so renaming the Java field does not change which key fills
     * it.
     */
    @SerializedName("unionid")
    private String unionid;
    @SerializedName("orderId")
    private String orderId;
    /**
     * Time text is kept unparsed and no format is enforced here; sorting or comparing times needs
     * the caller to parse them, as with makeTime.
     */
    @SerializedName("endPayTime")
    private String endPayTime;
    @SerializedName("dType")
    private String dType;
    /**
     * Amounts are doubles, as are lastMoney, oneMoney and money, so 0.1 + 0.2 yields
     * 0.30000000000000004; round or format before display or equality checks.
     */
    @SerializedName("firstMoney")
    private double firstMoney;
    @SerializedName("lastMoney")
    private double lastMoney;
    @SerializedName("oneMoney")
    private double oneMoney;
    /**
     * Primitive ints stay 0 when the key is absent, so 0 cannot be told apart from a missing
     * value. The same holds for uid, payType, id, deduction, loveIntegral, payStatus, cid and
     * flowType.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("cycle")
    private String cycle;
    @SerializedName("content")
    private String content;
    /**
     * Declared Object, so Gson stores whatever JSON shape arrives: a String, a Double for any
     * number (5 becomes 5.0), a map, a list or null. cycleDay behaves the same way. Check the
     * runtime type before casting.
     */
    @SerializedName("orgId")
    private Object orgId;
    @SerializedName("uid")
    private int uid;
    @SerializedName("payType")
    private int payType;
    /**
     * Kept as the server's text rather than a boolean, so callers must compare it as a string.
     */
    @SerializedName("isAnonymity")
    private String isAnonymity;
    @SerializedName("id")
    private int id;
    @SerializedName("flowId")
    private String flowId;
    @SerializedName("cycleDay")
    private Object cycleDay;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("openid")
    private String openid;
    @SerializedName("makeTime")
    private String makeTime;
    @SerializedName("deduction")
    private int deduction;
    @SerializedName("headImgUrl")
    private String headImgUrl;
    @SerializedName("loveIntegral")
    private int loveIntegral;
    @SerializedName("money")
    private double money;
    @SerializedName("payStatus")
    private int payStatus;
    @SerializedName("cid")
    private int cid;
    @SerializedName("flowType")
    private int flowType;


    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getLastMoney() {
        return lastMoney;
    }

    public void setLastMoney(double lastMoney) {
        this.lastMoney = lastMoney;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getOrgId() {
        return orgId;
    }

    public void setOrgId(Object orgId) {
        this.orgId = orgId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getIsAnonymity() {
        return isAnonymity;
    }

    public void setIsAnonymity(String isAnonymity) {
        this.isAnonymity = isAnonymity;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getCycleDay() {
        return cycleDay;
    }

    public void setCycleDay(Object cycleDay) {
        this.cycleDay = cycleDay;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(String makeTime) {
        this.makeTime = makeTime;
    }

    public int getDeduction() {
        return deduction;
    }

    public void setDeduction(int deduction) {
        this.deduction = deduction;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getLoveIntegral() {
        return loveIntegral;
    }

    public void setLoveIntegral(int loveIntegral) {
        this.loveIntegral = loveIntegral;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getFlowType() {
        return flowType;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public String getEndPayTime() {
        return endPayTime;
    }

    public void setEndPayTime(String endPayTime) {
        this.endPayTime = endPayTime;
    }

    /**
     * Accessor names keep the field's lowercase d after get and set.
     */
    public String getdType() {
        return dType;
    }

    public void setdType(String dType) {
        this.dType = dType;
    }

    public double getFirstMoney() {
        return firstMoney;
    }

    public void setFirstMoney(double firstMoney) {
        this.firstMoney = firstMoney;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public double getOneMoney() {
        return oneMoney;
    }

    public void setOneMoney(double oneMoney) {
        this.oneMoney = oneMoney;
    }
}
