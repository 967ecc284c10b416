/*
 * Holds stateless string helpers. They cover format checks with precompiled regular expressions on
 * trimmed input, substring extraction, number parsing that falls back to 0, two-decimal rounding
 * and comma grouping for prices, MD5 hashing (used by SignUtil), and decoding of %XX and %uXXXX
 * escapes. A few Android helpers check network state, check video URLs with a toast, and build
 * radio-button page indicators sized with AndroidPlatformUtil.dpToPx. Most validators call isEmpty
 * first, so null or blank input is rejected before any matcher runs.
 */
package com.drarotor.fashion.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.drarotor.fashion.R;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 字符串的判断、截取、转换等工具方法
 */
public class StringUtil {

    /**
     * The local part allows word characters, dots, plus and minus signs. The domain needs at least
     * one dot-separated label, so a host with no dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * 手机号：1 开头的 11 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 身份证号：15 位数字，或 17 位数字加一位数字/X
     */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    /**
     * Only the CJK range U+4E00 to U+9FA5 matches, so any digit, space or punctuation makes the
     * check fail.
     */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    private static final Pattern ENGLISH = Pattern.compile("^[A-Za-z ]+$");
    /**
     * 姓名：中文、字母、数字、空格和间隔号
     */
    private static final Pattern VALID_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9 ·.]+$");
    /**
     * 地址、发票抬头等输入中不允许出现的字符
     */
    private static final String ILLEGAL_CHARS = "<>\"'&\\%$^*|`~{}[];=";

    /**
     * isVideoFormat matches these with endsWith on the lowercased URL after the query has been
     * removed.
     */
    private static final String[] VIDEO_FORMATS = {".mp4", ".3gp", ".flv", ".swf", ".m3u8", ".mov", ".avi", ".wmv",
            ".rmvb", ".mkv"};

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmail(String str) {
        // Matching the trimmed string lets leading and trailing spaces through this check and the
        // pattern checks below.
        return !isEmpty(str) && EMAIL.matcher(str.trim()).matches();
    }

    public static boolean isMobileNO(String str) {
        return !isEmpty(str) && MOBILE.matcher(str.trim()).matches();
    }

    public static boolean isPhone(String str) {
        // Delegates to isMobileNO, so only the 11-digit mobile pattern passes.
        return isMobileNO(str);
    }

    public static boolean isIdCard(String str) {
        return !isEmpty(str) && ID_CARD.matcher(str.trim()).matches();
    }

    public static boolean isChinese(String str) {
        return !isEmpty(str) && CHINESE.matcher(str.trim()).matches();
    }

    public static boolean isEnglish(String str) {
        return !isEmpty(str) && ENGLISH.matcher(str.trim()).matches();
    }

    public static boolean isValidName(String str) {
        return !isEmpty(str) && VALID_NAME.matcher(str.trim()).matches();
    }

    /**
     * @return 不含非法字符时返回 true
     */
    public static boolean checkIllegalString(String str) {
        if (str == null) {
            // null has no characters, so it passes.
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Looks up each character in ILLEGAL_CHARS, e.g. "a&b" stops at '&' and returns false.
            if (ILLEGAL_CHARS.indexOf(str.charAt(i)) >= 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, which is treated as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which is reported as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 地址（去掉参数后）以常见视频格式结尾时返回 true，否则提示并返回 false
     */
    public static boolean isVideoFormat(Context context, String url) {
        if (!isEmpty(url)) {
            // Lowercasing lets ".MP4" match, and cutting off the query means "v.mp4?t=1" still
            // ends with ".mp4".
            String path = url.toLowerCase();
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            for (String format : VIDEO_FORMATS) {
                if (path.endsWith(format)) {
                    return true;
                }
            }
        }
        // Reached for empty URLs and for unknown extensions alike, so the toast appears for every
        // false result.
        Toast.makeText(context, "视频地址无效", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 比较两个编号：都是数字时按数值比较，否则按字符串比较；null 视为 ""
     */
    public static int compare(String first, String second) {
        String a = first == null ? "" : first.trim();
        String b = second == null ? "" : second.trim();
        try {
            // When both sides parse as long the comparison is numeric, so "007" against "7" gives
            // 0. A blank side counts as 0.
            return Long.valueOf(parseLong(a)).compareTo(parseLong(b));
        } catch (NumberFormatException e) {
            // If either side is not numeric, e.g. "A1" against "2", the trimmed strings are
            // compared in lexicographic order.
            return a.compareTo(b);
        }
    }

    private static long parseLong(String str) {
        return str.length() == 0 ? 0 : Long.parseLong(str);
    }

    /**
     * 取 sprit 第一次出现之前的部分，如 ("12.0000", ".") 得到 "12"；不含 sprit 时原样返回
     */
    public static String getFirtstSpritString(String str, String sprit) {
        if (str == null || sprit == null) {
            return str;
        }
        int index = str.indexOf(sprit);
        return index < 0 ? str : str.substring(0, index);
    }

    /**
     * 取 sprit 最后一次出现之后的部分；不含 sprit 时返回 ""
     */
    public static String getLastSpritString(String str, String sprit) {
        if (str == null || sprit == null) {
            return "";
        }
        int index = str.lastIndexOf(sprit);
        // Skips the whole separator, e.g. ("a/b/c.jpg", "/") gives "c.jpg".
        return index < 0 ? "" : str.substring(index + sprit.length());
    }

    /**
     * 取 start 与 end 之间的内容；start 为 null 时从头开始，找不到 end 时取到末尾
     */
    public static String getContent(String str, String start, String end) {
        if (str == null) {
            return "";
        }
        int from = 0;
        if (start != null) {
            int index = str.indexOf(start);
            if (index < 0) {
                // A missing start marker gives "" instead of the whole string.
                return "";
            }
            from = index + start.length();
        }
        int to = str.length();
        if (end != null) {
            // The search for end starts after the start marker, so earlier copies of end are
            // ignored, e.g. ("<b>x</b>", "<b>", "</b>") gives from 3, to 4, and "x".
            int index = str.indexOf(end, from);
            if (index >= 0) {
                to = index;
            }
        }
        return str.substring(from, to);
    }

    public static double parseStringToDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseStringToInteger(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            // Decimal text fails parseInt and goes through the double parse, then the cast
            // truncates toward zero, e.g. "12.7" gives 12 and "-3.9" gives -3.
            return (int) parseStringToDouble(str);
        }
    }

    /**
     * 转为 double 并截断到两位小数，如 "0.009" 得 0.0，"12.5" 得 12.5
     */
    public static double parseStringTwoDouble(String str) {
        // Double.toString keeps the short decimal text, so ROUND_DOWN works on 0.009 itself;
        // 12.999 becomes 12.99.
        return new BigDecimal(Double.toString(parseStringToDouble(str))).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * 四舍五入到两位小数
     */
    public static double getDoubleParse(double value) {
        // Building from Double.toString rounds the decimal text, e.g. 2.345 gives 2.35, not the
        // exact binary value of the double.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 商品价格转为数字，去掉 "￥" 和千分位逗号，无法解析时为 0
     */
    public static double getDoubleProductPrice(String price) {
        if (isEmpty(price)) {
            return 0;
        }
        // Both the full-width and half-width yuan signs are removed, e.g. "￥1,299.00" gives
        // 1299.0.
        return parseStringToDouble(price.replace("￥", "").replace("¥", "").replace(",", ""));
    }

    /**
     * 整数部分加千分位逗号，如 "1299.0" 得 "1,299.0"
     */
    public static String addComma(String number) {
        if (isEmpty(number)) {
            return number;
        }
        String sign = "";
        String str = number.trim();
        // The minus sign is set aside so it is not counted as a digit when grouping.
        if (str.startsWith("-")) {
            sign = "-";
            str = str.substring(1);
        }
        String fraction = "";
        int dot = str.indexOf('.');
        if (dot >= 0) {
            fraction = str.substring(dot);
            str = str.substring(0, dot);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            // A comma goes before each digit whose count of remaining digits is a multiple of 3,
            // e.g. "1234567" gets commas before indexes 1 and 4, giving "1,234,567".
            if (i > 0 && (str.length() - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(str.charAt(i));
        }
        return sign + sb.toString() + fraction;
    }

    /**
     * 32 位小写 MD5
     */
    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads each
                // byte to two digits, giving 32 hex characters for the 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform must support MD5 and UTF-8, so these checked exceptions are
            // rethrown as unchecked ones.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 还原 JavaScript escape 编码的文字（%XX 与 %uXXXX）
     */
    public static String unescape(String src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length());
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            // The %u form is tried first, so "%u4E2D" becomes the single char 0x4E2D instead of
            // being read as "%u" followed by text.
            if (c == '%' && i + 1 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
                sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                i += 6;
            } else if (c == '%' && isHex(src, i + 1, 2)) {
                // For example "%41" becomes 'A'. A '%' not followed by valid hex is copied as it
                // is.
                sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String src, int start, int count) {
        // Checking bounds first makes a trailing "%4" literal text instead of reading past the
        // end.
        if (start + count > src.length()) {
            return false;
        }
        for (int i = start; i < start + count; i++) {
            if (Character.digit(src.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按数量在 RadioGroup 中生成圆点指示器，按钮 id 为 0..count-1，选中第一个
     */
    public static void setIndicatorIcon(RadioGroup group, int count, Context context) {
        // Clearing the group first lets the method run again when the page count changes, without
        // adding duplicate buttons.
        group.removeAllViews();
        int size = AndroidPlatformUtil.dpToPx(12, context);
        for (int i = 0; i < count; i++) {
            RadioButton button = new RadioButton(context);
            // Each id equals its page index, so callers can pass a position straight to check.
            button.setId(i);
            button.setButtonDrawable(R.drawable.btn_radio_item);
            // Not clickable, so only code changes the selection.
            button.setClickable(false);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(size, size);
            button.setLayoutParams(lp);
            group.addView(button);
        }
        group.check(0);
    }
}
