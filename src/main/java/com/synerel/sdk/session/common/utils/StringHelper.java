/*
 * Pattern checks for mobile numbers and Chinese-only text, plus masking of a phone number for
 * display.
 */
package com.synerel.sdk.session.common.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验、格式化
 */
public class StringHelper {

    /**
     * The whole string must be a 1 followed by ten digits. For example, "13812345678" passes and
     * "+8613812345678" fails.
     */
    private static final Pattern CELLPHONE = Pattern.compile("^1\\d{10}$");

    /**
     * Allows only characters in the U+4E00 to U+9FA5 range, and the + quantifier rejects an empty
     * string.
     */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

    /**
     * 是否为11位手机号
     */
    public static boolean isCellphone(String str) {
        return str != null && CELLPHONE.matcher(str).matches();
    }

    /**
     * 是否全部是汉字（不能为空）
     */
    public static boolean isChinese(String str) {
        return str != null && CHINESE.matcher(str).matches();
    }

    /**
     * 隐藏手机号中间四位，如 138****1234；不足11位时原样返回
     */
    public static String replacePhoneStr(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three and the last four characters, so 13812345678 becomes 138****5678;
        // longer inputs also lose their middle.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
