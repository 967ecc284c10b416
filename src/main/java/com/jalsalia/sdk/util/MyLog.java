/*
 * Forwards to android.util.Log at info or debug level; String.valueOf turns a null message or
 * non-Class tag into the text "null".
 */
package com.jalsalia.sdk.util;

import android.util.Log;

/**
 * 日志。tag为Class时取其类名。
 */
public class MyLog {

	public static void info(Object tag, String msg) {
		Log.i(tag(tag), String.valueOf(msg));
	}

	public static void debug(Object tag, String msg) {
		Log.d(tag(tag), String.valueOf(msg));
	}

	private static String tag(Object tag) {
		return tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
	}
}
