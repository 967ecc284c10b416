/*
 * Activity base that ties a local-broadcast receiver to its lifetime: it registers in onCreate
 * when listReceiveActions returns a non-empty array, unregisters in onDestroy, and forwards each
 * intent to onBroadCastReceiver.
 */
package com.synerel.sdk.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.base.LocalBroadcasts;

/**
 * 接收本地广播的Activity基类：onCreate时按listReceiveActions()注册，onDestroy时注销，
 * 收到的广播交给onBroadCastReceiver处理。
 */
public class NotificationActivity extends Activity {

	private BroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs inside super.onCreate, before a subclass's own onCreate body has set its fields.
		String[] actions = listReceiveActions();
		if (actions != null && actions.length > 0) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					onBroadCastReceiver(intent);
				}
			};
			LocalBroadcasts.registerLocalReceiver(mReceiver, actions);
		}
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			LocalBroadcasts.unregisterLocalReceiver(mReceiver);
			// Cleared so a repeated onDestroy does not unregister twice.
			mReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * 要接收的本地广播action，默认没有。
	 */
	protected String[] listReceiveActions() {
		return null;
	}

	protected void onBroadCastReceiver(Intent intent) {
	}
}
