/*
 * Null-safe equality: when a is null, only b's null-ness matters.
 */
package com.synerel.sdk.base.utils;

public class ObjectUtils {

	/**
	 * 两者都为null时相等，否则用a.equals(b)比较。
	 */
	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
