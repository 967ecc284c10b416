/*
 * Static device and app helpers; most read the global context from BaseApplication, while the
 * phone helpers take a caller context.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.synerel.sdk.base.BaseApplication;

public class AndroidUtils {

	/**
	 * 应用的versionName，取不到时返回defaultValue。
	 */
	public static String getAppVersionName(String defaultValue) {
		Context context = BaseApplication.getAppContext();
		try {
			// A null versionName also falls back to defaultValue.
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : defaultValue;
		} catch (PackageManager.NameNotFoundException e) {
			return defaultValue;
		}
	}

	/**
	 * 设备id（ANDROID_ID）
	 */
	public static String getDeviceId() {
		return Settings.Secure.getString(BaseApplication.getAppContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/** 屏幕宽度（像素） */
	public static int getDisplayWidth() {
		return BaseApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（像素） */
	public static int getDisplayHeight() {
		return BaseApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 设备能否打电话
	 */
	public static boolean isCellPhone(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service and PHONE_TYPE_NONE both count as no phone.
		return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * 打开拨号界面并填好号码
	 */
	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL only fills in the dialer and does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK lets a non-Activity context, such as the application context, start the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 用浏览器打开url，title作为选择器的标题。
	 */
	public static void callHTTPDownload(Context context, String title, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Wrapping in a chooser shows the app picker each time, with title as its heading; the
		// flag goes on the chooser because that is the intent actually started.
		Intent chooser = Intent.createChooser(intent, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
