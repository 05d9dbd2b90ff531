/*
 * Builds preference key names by appending a suffix to one shared base string, so every key shares
 * that prefix.
 */
package com.alvatix.yinuo.gy.utils;

public class  PreKeyUtil {

    public static final String PRE_KEY = "IntelligentLoan";

    public static String getPreBaseKey() {
        return PRE_KEY;
    }

    public static String getMoneyKey() {
        return getPreBaseKey() + "money";
    }

    public static String getChooseMonthCode() {
        return getPreBaseKey() + "chooseMonthCode";
    }

}
