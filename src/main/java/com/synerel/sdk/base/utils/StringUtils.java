/*
 * Treats null, blank, or numeric zero text as empty; non-numeric text such as "abc" is not.
 */
package com.synerel.sdk.base.utils;

public class StringUtils {

	/**
	 * null、空串或数值为0（如 "0"、"0.00"）时返回true。
	 */
	public static boolean isEmptyOrZero(String value) {
		if (value == null || value.trim().length() == 0)
			return true;
		try {
			return Double.parseDouble(value.trim()) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
