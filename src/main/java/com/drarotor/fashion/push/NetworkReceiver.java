/*
 * Starts PushService when connectivity changes or a login succeeds, but only if a network is
 * available and the stored push switch is on. The switch counts as on when its saved value is "1"
 * or empty.
 */
package com.drarotor.fashion.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarotor.fashion.push.util.Utils;
import com.drarotor.fashion.utils.PreferencesKeeper;

public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null) {
			if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")
					|| action.equals("LOGIN_SUCCESS")) {
				boolean netavail = Utils.isNetworkAvailable(context);
				String statuss = PreferencesKeeper.getData(context, "push_switch");
				boolean status = false;
				if (statuss.equals("1") || statuss.equals("")) {
					status = true;
				}
				if (netavail && status) {
					Intent service = new Intent(context, PushService.class);
					context.startService(service);
				}
			}
		}

	}

}
