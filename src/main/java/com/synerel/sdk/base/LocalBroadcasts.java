/*
 * Static helpers that route register, unregister and send through the application-wide
 * LocalBroadcastManager, so they need BaseApplication's context to be set and only reach receivers
 * in this process.
 */
package com.synerel.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内本地广播（LocalBroadcastManager）的简单封装。
 */
public class LocalBroadcasts {

	/**
	 * All actions go into one filter; with no actions the receiver never matches.
	 */
	public static void registerLocalReceiver(BroadcastReceiver receiver, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).registerReceiver(receiver, filter);
	}

	public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(receiver);
	}

	public static void sendLocalBroadcast(String action) {
		LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent(action));
	}
}
