/*
 * Reads and writes one private SharedPreferences file, choosing the typed getter or putter from
 * the class or runtime type of the value. Any type other than Boolean, Long, Integer or Float goes
 * through the String methods, and reads must use the same class the value was stored with.
 */
package com.jalsalia.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK配置的持久化，按值的类型存取。未保存过的key：Boolean为false，数字为0，String为null。
 */
public class PreferencesUtils {

	private static final String PREFERENCES_NAME = "jalsalia_sdk_config";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getValueByKey(Context context, String key, Class<T> typeClass) {
		SharedPreferences sp = prefs(context);
		Object value;
		// Any other typeClass reads as a String; reading a key stored under a different type makes
		// SharedPreferences throw ClassCastException.
		if (typeClass == Boolean.class)
			value = sp.getBoolean(key, false);
		else if (typeClass == Long.class)
			value = sp.getLong(key, 0L);
		else if (typeClass == Integer.class)
			value = sp.getInt(key, 0);
		else if (typeClass == Float.class)
			value = sp.getFloat(key, 0f);
		else
			value = sp.getString(key, null);
		// Unchecked: nothing checks that the value matches T, so a wrong class fails at the
		// caller's assignment.
		return (T) value;
	}

	public static <T> void addConfigInfo(Context context, String key, T value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Float)
			editor.putFloat(key, (Float) value);
		else
			editor.putString(key, value == null ? null : String.valueOf(value));
		// commit writes synchronously and blocks until the file is written.
		editor.commit();
	}
}
