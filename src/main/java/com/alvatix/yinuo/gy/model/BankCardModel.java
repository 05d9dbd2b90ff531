/*
 * Holds the account's bound bank card, its opening bank and an id code, as Gson maps them from the
 * reply; each is a String left null when its key is absent.
 */
package com.alvatix.yinuo.gy.model;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定的银行卡.
 */
public class BankCardModel {

    /** Empty or null when no card is bound. */
    @SerializedName("bankCard")
    private String bankCard;
    @SerializedName("openBank")
    private String openBank;
    @SerializedName("idCode")
    private String idCode;

    /**
     * Check for both null and empty before treating a card as bound.
     */
    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getOpenBank() {
        return openBank;
    }

    public void setOpenBank(String openBank) {
        this.openBank = openBank;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }
}
