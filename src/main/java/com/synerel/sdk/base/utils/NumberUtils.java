/*
 * Lenient parsers that trim input and catch every exception, so null text and bad formats both
 * return the fallback.
 */
package com.synerel.sdk.base.utils;

/**
 * 字符串转数字，null或格式不对时返回默认值（未指定时为0）。
 */
public class NumberUtils {

	public static double getDouble(String value) {
		return getDouble(value, 0);
	}

	public static double getDouble(String value, double defaultValue) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static float getFloat(String value) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return 0f;
		}
	}

	public static int getInt(String value) {
		try {
			// Decimals and out-of-range values also fail here: "1.5" and "3000000000" both give 0.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long getLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0L;
		}
	}
}
