/*
 * OtherPayActivity variant for Alipay that ignores the back key once the payment has been
 * executed.
 */
package com.synerel.sdk.pay.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.pay.otherpay.ui.activity.OtherPayActivity;

public class AliPayActivity extends OtherPayActivity{

	public static void startMe(Context context){
		Intent it = new Intent(context, AliPayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}

	@Override
	public void onBackPressed() {
		// Back closes the page only before executeOtherPay has run.
		if (!mIsExecuted) {
			super.onBackPressed();
		}
	}

}
