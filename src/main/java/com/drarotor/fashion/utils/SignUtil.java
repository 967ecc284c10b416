/*
 * Builds a request signature from a parameter map: the keys are sorted, the pairs are joined, and
 * the result is hashed with StringUtil.getMD5.
 */
package com.drarotor.fashion.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按键名排序后拼成 key=value&key=value，取其 MD5
 */
public class SignUtil {

    public static String sign(Map<String, String> params) {
        // Copying into a TreeMap orders the keys in natural String order, so the signature does
        // not depend on the input map's order, e.g. {b=2, a=1} joins as "a=1&b=2".
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        if (params != null) {
            sorted.putAll(params);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return StringUtil.getMD5(sb.toString());
    }
}
