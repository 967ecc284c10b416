// Stand-in for the UnionPay payment plug-in (a billing service, not served). It opens its pay
// screen for a transaction number; that screen pays nothing and answers "cancel" unless a test's
// own call to setTestResult chose another answer.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;

    private static String sTestResult = "cancel";

    /** For tests only: the answer the pay screen gives ("success", "fail" or "cancel"). */
    public static void setTestResult(String result) {
        sTestResult = result;
    }

    public static String result() {
        return sTestResult;
    }

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId,
            String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
