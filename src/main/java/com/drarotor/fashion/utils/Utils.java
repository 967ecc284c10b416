/*
 * Small static helpers: SDK-level checks, a Unicode-block test for CJK characters and punctuation,
 * and a link parser that splits a query into a key-value map and URL-decodes each value.
 */
package com.drarotor.fashion.utils;

import android.os.Build;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 通用工具方法
 */
public class Utils {

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * 是否为汉字（含中文标点）
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * 取出链接中 "?" 之后的参数，如 "drarotor://product?sku=12" 得到 {sku=12}。
     * 没有 "?" 时，把最后一个 "/" 之后的部分当作参数。参数 url 的值取到末尾，
     * 其中的 "&" 属于该地址本身。值按 UTF-8 解码，无法解码时保留原文
     */
    public static HashMap<String, String> getUrlParams(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (url == null) {
            return params;
        }
        String query;
        // The part after the first '?' is parsed. With no '?', the last path segment is parsed
        // instead, so "a/b/sku=12" gives {sku=12}.
        int index = url.indexOf('?');
        if (index >= 0) {
            query = url.substring(index + 1);
        } else {
            query = url.substring(url.lastIndexOf('/') + 1);
        }
        while (query.length() > 0) {
            int amp = query.indexOf('&');
            String pair = amp < 0 ? query : query.substring(0, amp);
            // A url= pair takes the rest of the query, so "p?id=1&url=x&b=2" yields {id=1,
            // url=x&b=2}.
            if (pair.startsWith("url=")) {
                pair = query;
                amp = -1;
            }
            int eq = pair.indexOf('=');
            // When eq > 0 is false, a pair with no '=' or an empty key is skipped. A later
            // duplicate key overwrites the earlier one.
            if (eq > 0) {
                params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
            query = amp < 0 ? "" : query.substring(amp + 1);
        }
        return params;
    }

    /**
     * Returns the raw text when decoding throws, for example on a malformed '%' escape.
     */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
