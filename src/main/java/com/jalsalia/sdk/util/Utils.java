/*
 * Small static helpers for blank checks, screen size and classifying the active network as none,
 * proxy-based mobile ("wap") or other.
 */
package com.jalsalia.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

public class Utils {

	/** 无网络 */
	public static final int NETWORK_NONE = 0;
	/** wap网络（经运营商代理） */
	public static final int NETWORK_WAP = 1;
	/** 其他网络（wifi、net） */
	public static final int NETWORK_OTHER = 2;

	/**
	 * null，或字符串为空串、"null"时返回true。
	 */
	public static boolean isNull(Object obj) {
		if (obj == null)
			return true;
		if (obj instanceof String) {
			String s = ((String) obj).trim();
			// Trimmed first, so "  NULL " and "   " both count as null.
			return s.length() == 0 || "null".equalsIgnoreCase(s);
		}
		return false;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 设置了系统代理即为wap网络
	 */
	public static boolean isWap() {
		// Any non-blank default proxy host counts as wap.
		return !isNull(Proxy.getDefaultHost());
	}

	/**
	 * @return NETWORK_NONE、NETWORK_WAP或NETWORK_OTHER
	 */
	public static int getNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return NETWORK_NONE;
		// Only mobile networks can be wap: wifi with a proxy set still returns NETWORK_OTHER, and
		// a connected mobile link without one also returns NETWORK_OTHER.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && isWap())
			return NETWORK_WAP;
		return NETWORK_OTHER;
	}
}
