// Stand-in for the UnionPay payment plug-in (a billing service, not served): its pay screen ends
// at once with the extra "pay_result" ("cancel" unless a test chose otherwise).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", com.unionpay.UPPayAssistEx.result()));
        finish();
    }
}
