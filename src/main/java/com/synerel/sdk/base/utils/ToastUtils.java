/*
 * Shows short or long toasts through the global application context, so no Activity is needed, but
 * calls must come from a thread with a Looper.
 */
package com.synerel.sdk.base.utils;

import android.widget.Toast;

import com.synerel.sdk.base.BaseApplication;

public class ToastUtils {

	public static void showToast(String text) {
		Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(String text) {
		Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_LONG).show();
	}
}
