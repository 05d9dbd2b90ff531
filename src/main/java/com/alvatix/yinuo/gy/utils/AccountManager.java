/*
 * Gives the rest of the app read access to the signed-in account, held in one static model that
 * every caller shares, whether it goes through the single instance or the static accessors. Each
 * getter falls back when no model is set: an empty string for text, and the saved "uid" preference
 * for the user id.
 */
package com.alvatix.yinuo.gy.utils;

import com.alvatix.yinuo.misc.utils.PrefUtils;
import com.alvatix.yinuo.misc.utils.StringUtils;

/**
 * 账户管理类.
 */

public class AccountManager {
    private static AccountModel mAccountModel;
    private static AccountManager mInstance;
    private AccountManager() {
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still missing.
     */
    public static AccountManager getInstance() {
        if (mInstance == null) {
            synchronized (AccountManager.class) {
                if (mInstance == null) {
                    mInstance = new AccountManager();
                }
            }
        }
        return mInstance;
    }

    public static AccountModel getmAccountModel() {
        return mAccountModel;
    }

    public static void setmAccountModel(AccountModel accountModel) {
        AccountManager.mAccountModel = accountModel;
    }

    /**
     * Unlike the getters below, the token is returned without formatString.
     */
    public String getToken(){
        if(mAccountModel != null){
            return mAccountModel.getToken();
        }
        return "";
    }

    public String getOrgId(){
        if(mAccountModel != null){
            return StringUtils.formatString(mAccountModel.getOrgId());
        }
        return "";
    }

    public String getOrgName(){
        if(mAccountModel != null){
            return StringUtils.formatString(mAccountModel.getOrgName());
        }
        return "";
    }
    public String getMobile(){
        if(mAccountModel != null){
            return StringUtils.formatString(mAccountModel.getMobile());
        }
        return "";
    }
    public String getOrgTel(){
        if(mAccountModel != null){
            return StringUtils.formatString(mAccountModel.getOrgTel());
        }
        return "";
    }
    public int getUserId(){
        if(mAccountModel != null){
            return mAccountModel.getId();
        }
        return PrefUtils.getInt("uid", 0);
    }

    /**
     * After this, the text getters return empty strings and getUserId reads the preference.
     */
    public void clearModel(){
        if(mAccountModel != null){
            mAccountModel = null;
        }
    }

}
