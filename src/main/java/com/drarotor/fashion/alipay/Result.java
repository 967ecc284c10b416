/*
 * Splits the raw Alipay result on ";" into resultStatus, memo and result, then maps the known
 * status codes to user-facing text. For any other code it falls back to memo, or to result when
 * memo is empty. Null or empty input leaves all three fields as "".
 */
package com.drarotor.fashion.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回结果，格式如 resultStatus={9000};memo={...};result={...}
 */
public class Result {

    private String resultStatus = "";
    private String memo = "";
    private String result = "";

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // resultStatus is tested before result because "resultStatus..." also starts with
        // "result"; in the other order, the status part would overwrite result. A value that
        // itself contains ";" is cut at that point.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // The value runs from just after "key={" to the last "}", so inner braces are kept; for
        // example "memo={a{b}}" gives "a{b}".
        int end = content.lastIndexOf("}");
        // Returns "" when the prefix is missing or no closing brace follows it; for example
        // "memo=" gives "".
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    /**
     * 状态码，"9000" 为支付成功
     */
    public String getResultCode() {
        return resultStatus;
    }

    /**
     * 给用户看的结果说明
     */
    public String getResult() {
        if ("9000".equals(resultStatus)) {
            return "支付成功";
        } else if ("8000".equals(resultStatus)) {
            return "正在处理中";
        } else if ("4000".equals(resultStatus)) {
            return "订单支付失败";
        } else if ("6001".equals(resultStatus)) {
            return "已取消支付";
        } else if ("6002".equals(resultStatus)) {
            return "网络连接出错";
        }
        // For any other code, a non-empty memo is shown; otherwise result is shown.
        return TextUtils.isEmpty(memo) ? result : memo;
    }
}
