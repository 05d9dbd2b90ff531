/*
 * Checks form input against patterns; the ID check also recomputes the last character from the
 * first seventeen digits with fixed weights.
 */
package com.alvatix.yinuo.gy.utils;

import java.util.regex.Pattern;

/**
 * 表单校验：手机号、身份证号
 */
public class ValidatorUtil {

    /** Mainland mobile: 11 digits, 1 then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 18-digit resident ID: area, birth date yyyyMMdd, sequence, check digit. */
    private static final Pattern UID = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
    private static final int[] UID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String UID_CHECKS = "10X98765432";

    /**
     * @description 是否为大陆手机号
     */
    public static boolean isMobile(String mobile) {
        // A null input is treated as not a mobile number instead of raising an exception.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * @description 是否为18位身份证号（格式与末位校验码都要对）
     */
    public static boolean isUId(String uid) {
        if (uid == null || !UID.matcher(uid).matches()) {
            return false;
        }
        // The pattern has already proved the first 17 characters are digits, so charAt - '0' is
        // 0-9.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (uid.charAt(i) - '0') * UID_WEIGHTS[i];
        }
        // The weighted sum mod 11 picks a character from UID_CHECKS; a remainder of 2 picks 'X',
        // and a lower-case x also passes.
        return UID_CHECKS.charAt(sum % 11) == Character.toUpperCase(uid.charAt(17));
    }
}
