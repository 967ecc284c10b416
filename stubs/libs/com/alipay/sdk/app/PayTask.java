// Stand-in for the Alipay payment SDK (a billing service, not served). It pays nothing: pay()
// answers "user cancelled" (resultStatus 6001) unless a test's own call to setTestResultStatus
// chose another status (9000 paid, 4000 failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String sTestResultStatus = "6001";

    /** For tests only: the resultStatus the next payments answer with. */
    public static void setTestResultStatus(String resultStatus) {
        sTestResultStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        String memo = "9000".equals(sTestResultStatus) ? "支付成功" : "6001".equals(sTestResultStatus) ? "用户取消" : "支付失败";
        return "resultStatus={" + sTestResultStatus + "};memo={" + memo + "};result={}";
    }
}
