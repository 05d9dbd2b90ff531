/*
 * Static helpers that validate, convert and format strings for display: regex checks for phone
 * numbers, money amounts, ID numbers and letter-and-digit passwords, lenient conversion of any
 * object to String, double, int, long or boolean, date formatting and parsing, account masking,
 * keyword highlighting in a SpannableString, and MD5 hex digests. The lenient converters return
 * "", 0 or false instead of throwing on empty or unparseable input. Many helpers go through
 * isEmpty, which treats null, "" and the literal text "null" alike, and through formatString,
 * which turns those into "" before parsing. The only shared state is the overdue-status map, built
 * lazily on first use.
 */
package com.alvatix.yinuo.misc.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Matches exactly 18 characters: 17 digits followed by a digit, X or x.
     */
    private final static String ID_NUMBER = "^\\d{17}[0-9|X|x]$";
    /**
     * Eleven digits, where the first is 1 and the second is 3 to 9; a number starting with 12 is
     * rejected.
     */
    private final static String PHONE_NUM_FORMAT = "^[1][3-9][0-9]{9}$";
    /**
     * Three alternatives: an integer with no leading zero and optionally one or two decimals
     * ("10.5"), a lone "0", or a single digit with one or two decimals ("0.05"); "01" and "10.123"
     * fail.
     */
    private final static String MONEY_NUM_FORMAT = "(^[1-9]([0-9]+)?(\\.[0-9]{1,2})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)";

    public static boolean isPhoneNum(String phoneNum) {
        if (isEmpty(phoneNum))
            return false;
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(PHONE_NUM_FORMAT);
        return pattern.matcher(phoneNum).matches();
    }

    public static boolean isMoney(String money) {
        if (isEmpty(money))
            return false;
        Pattern pattern = Pattern.compile(MONEY_NUM_FORMAT);
        return pattern.matcher(money).matches();
    }

    public static boolean isDouble(String douNum) {
        if (StringUtils.isEmpty(douNum))
            return false;
        // Digits are not checked, so the result depends only on how many characters follow the
        // first dot: "12.345" has the dot at 2 and 2 < 6 - 3, so it returns false, while "12.34"
        // returns true.
        if (douNum.contains(".")) {
            int index = douNum.indexOf(".");
            if (index < douNum.length() - 3) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(Object object) {
        // The comparisons with "" and "null" can only succeed for strings, so for any other object
        // only null counts as empty.
        return object == null || object.equals("") || object.equals("null");
    }

    public static String formatString(Object object) {
        if (isEmpty(object)) {
            return "";
        }
        return object.toString();
    }

    public static double formatDouble(Object object) {
        if (isEmpty(object)) {
            return 0;
        } else {
            double d = 0;
            try {
                // If parsing throws, d stays 0, so "abc" returns 0.
                d = Double.valueOf(formatString(object));
            } catch (Exception e) {
            }
            return d;
        }
    }

    public static boolean formatBoolean(Object object) {
        if (isEmpty(object)) {
            return false;
        } else {
            try {
                // Boolean.valueOf returns true only for "true" in any letter case; every other
                // text gives false.
                return Boolean.valueOf(formatString(object));
            } catch (Exception e) {
            }
        }
        return false;
    }


    public static String decimalFormat(Object object) {
        if (object == null)
            return "";
        String str = String.valueOf(object);
        DecimalFormat decimalFormat;
        // Picks a pattern from the text form of the number so that zero-led fractions keep their
        // leading zero, which "#.00" would drop (0.5 would print as ".50").
        if (str.contains(".")) {
            int i = str.indexOf(".");
            String part = formatString(object).substring(0, i);
            if (part.equals("0")) {
                part = formatString(object).substring(i + 1, str.length());
                // A fraction with one digit is padded to two, so 0.5 gives "0.50"; a longer
                // fraction uses "0.##", so 0.456 gives "0.46".
                if (part.length() < 2) {
                    decimalFormat = new DecimalFormat("0.00");
                } else {
                    decimalFormat = new DecimalFormat("0.##");
                }

            } else {
                // A non-zero integer part always shows two decimals, e.g. 12.5 gives "12.50".
                decimalFormat = new DecimalFormat("#.00");
            }
        } else {
            // A whole 0 gives "0.00", and any other whole value such as 5 gives "5.00".
            if (str.equals("0")) {
                decimalFormat = new DecimalFormat("0.00");
            } else {
                decimalFormat = new DecimalFormat("#.00");
            }
        }
        // DecimalFormat.format(Object) accepts only a Number, so a String argument throws
        // IllegalArgumentException.
        return decimalFormat.format(object);
    }

    public static int formatInteger(Object object) {
        int i = 0;
        try {
            // Parses through double and then truncates toward zero, so "3.9" gives 3 and "-3.9"
            // gives -3; null or unparseable text gives 0, and values outside the int range are
            // clamped by the narrowing cast.
            i = (int) Double.valueOf(StringUtils.formatString(object)).doubleValue();
        } catch (Exception e) {
        }
        return i;
    }

    public static long formatLong(Object object) {
        long l = 0;
        try {
            l = (long) Double.valueOf(StringUtils.formatString(object)).doubleValue();
        } catch (Exception e) {
        }
        return l;
    }

    public static CharSequence formatDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 becomes January; the time of day stays at the
        // current moment but is dropped by the day format.
        calendar.set(year, month - 1, day);
        return formatDay(calendar.getTimeInMillis());
    }

    public static CharSequence formatDay(long timeMillis) {
        return DateFormat.format("yyyy-MM-dd", timeMillis);
    }

    public static CharSequence formatTime(long timeMillis) {
        return DateFormat.format("yyyy-MM-dd HH:mm", timeMillis);
    }

    /**
     * Joins the parts with "-" after the first two, a space after the third and ":" between the
     * rest, padding each part to two characters; for five parts whose last four are
     * "3","5","9","7" the tail reads 03-05 09:07.
     */
    public static CharSequence formatTime(String[] timeStr) {
        String date = "";
        for (int i = 0; i < timeStr.length; i++) {
            if (i < 2) {
                date += toTwoDigits(timeStr[i]) + "-";
            }
            if (i == 2) {
                date += toTwoDigits(timeStr[i]) + " ";
            }
            if (i > 2 && i < timeStr.length - 1) {
                date += toTwoDigits(timeStr[i]) + ":";
            }
            if (i == (timeStr.length - 1)) {
                date += toTwoDigits(timeStr[i]);
            }
        }
        return date;
    }

    private static String toTwoDigits(String str) {
        // Only a single character is padded, so "" becomes "0" and longer strings pass through
        // unchanged.
        if (str.length() < 2) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * 得到字符串中的日期
     *
     * @param str
     * @return
     */
    public static String subTime(String str) {
        // Returns the part before the first "T", which for an ISO-style timestamp is the date;
        // text without a T gives "".
        if (!TextUtils.isEmpty(str) && str.contains("T")) {
            return str.substring(0, str.indexOf("T"));
        }
        return "";
    }

    public static CharSequence formatTimeForSecond(long timeMillis) {
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", timeMillis);
    }

    public static CharSequence formatTimeNotification(long time) {
        String reTime = DateFormat.format("yyyy-MM-dd HH:mm", time).toString();
        String[] s = reTime.split(" ");
        CharSequence today = formatDay(System.currentTimeMillis());
        if (s.length == 2) {
            // Shows only HH:mm when the time falls on today's local date, otherwise only
            // yyyy-MM-dd.
            if (s[0].equals(today.toString())) {
                return s[1];
            } else {
                return s[0];
            }
        } else {
            return today;
        }
    }

    /**
     * Static and shared by every caller, filled on the first call to getOverdueStatus.
     */
    private static HashMap<String, String> mOverdueStatusMap;

    public static String getOverdueStatus(Object object) {
        if (mOverdueStatusMap == null) {
            mOverdueStatusMap = new HashMap<>();
            mOverdueStatusMap.put("M1", "当前逾期1期");
            mOverdueStatusMap.put("M2", "当前逾期2期");
            mOverdueStatusMap.put("M3", "当前逾期3期");
            mOverdueStatusMap.put("M3+", "当前逾期3期以上的，不含3期");
            mOverdueStatusMap.put("M4", "当前逾期4期");
            mOverdueStatusMap.put("M5", "当前逾期5期");
            mOverdueStatusMap.put("M6", "当前逾期6期");
            mOverdueStatusMap.put("M6+", "当前逾期6期以上的，不含6期");
        }
        // Unknown codes and null both look up null, which formatString turns into "".
        return StringUtils.formatString(mOverdueStatusMap.get(object));
    }

    /**
     * 匹配用户输入的关键字
     *
     * @param context
     * @param textColor
     * @param destText
     * @param keyWords
     * @return
     */
    public static SpannableString matcherSearchText(Context context, int textColor, String destText, String... keyWords) {
        SpannableString spannableString = new SpannableString(destText);
        // The escaped text is used only for the quick contains pre-check; the regex scan below
        // runs on the original text so that match positions line up with the spannable.
        String destStr = escapeExprSpecialWord(destText);
        if (keyWords != null && keyWords.length > 0) {
            for (int i = 0; i < keyWords.length; i++) {
                String keyWord = keyWords[i];
                String str = escapeExprSpecialWord(keyWord);
                // Keywords that are null or empty, or not found in the text, are skipped.
                if (destStr.contains(str) && !StringUtils.isEmpty(str)) {
                    try {
                        // The keyword was escaped above, so the pattern matches it literally; each
                        // occurrence gets its own span, and overlapping keywords each add spans.
                        Pattern pattern = Pattern.compile(str);
                        Matcher matcher = pattern.matcher(spannableString);
                        while (matcher.find()) {
                            int start = matcher.start();
                            int end = matcher.end();
                            // textColor is a color resource id, resolved through ContextCompat for
                            // every match.
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, textColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } catch (Exception e) {
                        LogUtil.e("错误：", e.toString());
                    }
                }
            }
        }
        return spannableString;
    }

    public static String escapeExprSpecialWord(String keyword) {
        if (!isEmpty(keyword)) {
            // The backslash comes first so the backslashes added for later characters are not
            // escaped again; "a.b" becomes "a\.b".
            String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String key : fbsArr) {
                if (keyword.contains(key)) {
                    keyword = keyword.replace(key, "\\" + key);
                }
            }
        }
        return keyword;
    }

    public static String formatMoney(double money) {
        NumberFormat format = NumberFormat.getNumberInstance();
        // Grouping and separators follow the default locale, e.g. 1234.567 gives "1,234.57" in an
        // English locale.
        format.setMaximumFractionDigits(2);
        return format.format(money);
    }

    /**
     * 判断字符串是否是数字与字母的组合
     *
     * @param aString
     * @return
     */
    public static boolean isPassword(String aString) {
        if (isEmpty(aString))
            return false;
        boolean isNum = false; //包含数字
        boolean isAlpha = false; //包含字母

        char[] strChar = aString.toCharArray();
        for (int i = 0; i < strChar.length; i++) {
            if (strChar[i] >= '0' && strChar[i] <= '9') {
                isNum = true;
                continue;
            }
            if ((strChar[i] >= 'A' && strChar[i] <= 'Z') || (strChar[i] >= 'a' && strChar[i] <= 'z')) {
                isAlpha = true;
                continue;
            }
            // Any character that is not an ASCII digit or letter rejects the whole string at once.
            return false;
        }
        // Both kinds must appear: "abc123" passes, "abc" and "123" fail.
        return isNum && isAlpha;
    }

    /**
     * 隐藏账号的中间部分（邮箱或手机号）
     *
     * @param str
     * @return
     */
    public static String formatPasswordAccount(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        if (str.contains("@")) {
            int a = (str.indexOf("@")) / 2;
            stringBuilder.append(str.substring(0, a));
            for (int i = 0; i < str.indexOf("@") - a; i++) {
                stringBuilder.append("*");
            }
            stringBuilder.append(str.substring(str.indexOf("@")));
            return stringBuilder.toString();
        } else {
            // Keeps the first three characters and everything from index 7, replacing four
            // characters in between, so an 11-character number shows its first three and last
            // four; shorter text is returned unchanged.
            if (str.length() >= 11) {
                stringBuilder.append(str.substring(0, 3));
                stringBuilder.append("****");
                stringBuilder.append(str.substring(7));
                return stringBuilder.toString();
            } else {
                return str;
            }
        }
    }

    /**
     * 分期期限的最大与的最小处理
     *
     * @param term
     * @return
     */
    public static String getTerm(String term) {
        if (term == null) {
            return "";
        }
        // "3,6,12" gives "3~12" and "6" gives "6"; only the first and last entries are used.
        String[] terms = term.split(",");
        int num = terms.length - 1;
        return terms.length == 1 ? terms[0] : (terms[0] + "~" + terms[num]);
    }

    /**
     * 分期期限的最小值
     *
     * @param term
     * @return
     */
    public static String getTermMin(String term) {
        if (isEmpty(term)) return "";
        String[] terms = term.split(",");
        if (terms.length > 0) {
            return terms[0];
        } else {
            return "";
        }

    }


    /**
     * 根据逗号分割为数组
     *
     * @param data
     * @return
     */
    public static String[] getTag(String data) {
        // A null argument throws NullPointerException.
        return data.split(",");
    }

    /**
     * 秒转分钟
     *
     * @param second
     * @return
     */
    public static String secondForMinute(String second) {
        // Integer division truncates, so "125" gives "2"; non-numeric text throws
        // NumberFormatException.
        return String.valueOf(Integer.valueOf(second) / 60);
    }

    public static int daysBetween(Date smdate, Date bdate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The round trip through "yyyy-MM-dd" drops the time of day, so only calendar days are
            // compared.
            smdate = sdf.parse(sdf.format(smdate));
            bdate = sdf.parse(sdf.format(bdate));
            Calendar cal = Calendar.getInstance();
            cal.setTime(smdate);
            long time1 = cal.getTimeInMillis();
            cal.setTime(bdate);
            long time2 = cal.getTimeInMillis();
            // Divides by 86,400,000 milliseconds per day; the result is negative when bdate is
            // before smdate.
            long between_days = (time2 - time1) / (1000 * 3600 * 24);

            return Integer.parseInt(String.valueOf(between_days));
        } catch (Exception e) {
            // Any failure, including a null date, returns 0.
            return 0;
        }
    }

    /**
     * 将日期字符串解析为时间戳
     *
     * @return
     */
    public static Long getDate(String date) {
        if (!StringUtils.isEmpty(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long timeStamp = 0;
            try {
                // Text that fails to parse returns 0 after printing the stack trace, while empty
                // input returns null, so callers must check for null before unboxing.
                timeStamp = sdf.parse(date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return timeStamp;
        }
        return null;
    }

    /**
     * 生成时间戳 精确到秒
     *
     * @return 时间戳 秒
     */
    public static String getSecondTimestamp(Date date) {
        if (null == date) {
            return "";
        }
        // Dropping the last three digits of the millisecond value truncates to seconds, e.g.
        // 1234567 gives "1234"; values with three or fewer digits give "".
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        if (length > 3) {
            return formatString(timestamp.substring(0, length - 3));
        } else {
            return "";
        }
    }

    /**
     * 验证是否同时包含数字与字母
     *
     * @param str
     * @return
     */
    public static boolean verificationPassword(String str) {
        // The lookaheads require at least one digit and one letter, and the body allows only ASCII
        // letters and digits; a null argument throws NullPointerException.
        String regex = "^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9])+$";
        return str.matches(regex);
    }


    /**
     * @param num:  要格式化的内容
     * @param size: 位数，不足时前面补0
     * @return
     */
    public static String frontCompWithZore(int num, int size) {
        if (isEmpty(num)) return "";
        // Pads with leading zeros to size, e.g. (7, 3) gives "007"; wider numbers are not cut, so
        // (1234, 3) gives "1234".
        return String.format("%0" + size + "d", num);
    }

    /**
     * 验证身份证
     *
     * @param idNumber
     * @return
     */
    public static boolean isIdNumber(String idNumber) {
        if (idNumber == null || idNumber.isEmpty()) {
            return false;
        }
        Pattern pattern = Pattern.compile(ID_NUMBER);
        return pattern.matcher(idNumber).matches();
    }

    /**
     * 获取md5
     *
     * @param password
     * @return
     */
    public static String getMD5Str(String password) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            messageDigest.update(password.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // toHexString drops the leading zero of bytes below 0x10, so one is added back and
            // every byte takes two characters, giving 32 lowercase hex characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return md5StrBuff.toString();
    }
}
