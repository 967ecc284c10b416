// Stand-in for the Alipay payment SDK (a billing service, not served). It pays nothing: pay()
// answers "user cancelled" (resultStatus 6001) unless a test's own call to setTestResultStatus
// chose another status (9000 paid, 4000 failed). For a paid answer it does what the payment service
// does after a payment: it posts the trade's notice (out_trade_no, total_fee,
// trade_status=TRADE_SUCCESS) to the notify_url of the order info, before answering.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PayTask {
    private static String sTestResultStatus = "6001";

    /** For tests only: the resultStatus the next payments answer with. */
    public static void setTestResultStatus(String resultStatus) {
        sTestResultStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        String status = sTestResultStatus;
        if ("9000".equals(status) && !notifyPaid(orderInfo)) {
            status = "4000";
        }
        String memo = "9000".equals(status) ? "支付成功" : "6001".equals(status) ? "用户取消" : "支付失败";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }

    /** The value of key="value" in the order info, or "". */
    private static String field(String orderInfo, String key) {
        String start = key + "=\"";
        int i = orderInfo.indexOf(start);
        if (i < 0) {
            return "";
        }
        i += start.length();
        int end = orderInfo.indexOf('"', i);
        return end < 0 ? "" : orderInfo.substring(i, end);
    }

    /** Posts the notice of the paid trade; true when the merchant's server took it. */
    private static boolean notifyPaid(String orderInfo) {
        try {
            String body = "out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
                    + "&total_fee=" + URLEncoder.encode(field(orderInfo, "total_fee"), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS";
            HttpURLConnection c = (HttpURLConnection) new URL(field(orderInfo, "notify_url")).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return c.getResponseCode() == 200 && answer.trim().equals("success");
        } catch (Exception e) {
            return false;
        }
    }
}
