/*
 * Static read/write helpers over private SharedPreferences files; the overload is picked by the
 * Java type of the default or value, which must match how the key was saved or the getter throws
 * ClassCastException.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写SharedPreferences，读取时按默认值的类型取值。
 */
public class PreferenceUtils {

	private static SharedPreferences prefs(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static String getValue(Context context, String fileName, String key, String defaultValue) {
		return prefs(context, fileName).getString(key, defaultValue);
	}

	public static int getValue(Context context, String fileName, String key, int defaultValue) {
		return prefs(context, fileName).getInt(key, defaultValue);
	}

	public static void saveValue(Context context, String fileName, String key, String value) {
		// commit writes synchronously on the calling thread; its success flag is ignored.
		prefs(context, fileName).edit().putString(key, value).commit();
	}

	public static void saveValue(Context context, String fileName, String key, int value) {
		prefs(context, fileName).edit().putInt(key, value).commit();
	}
}
