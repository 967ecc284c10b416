/*
 * Counts started top-level activities. The wake that lifts the count from zero starts a new log
 * session, the back that returns it to zero flushes cached logs, and a back at zero is ignored.
 */
package com.synerel.sdk.statistics;

import android.app.Activity;

import com.jalsalia.sdk.viplog.LogConfig;
import com.jalsalia.sdk.viplog.mechanism.DataStrategy;

/**
 * 应用前后台切换：Activity的onStart调用wake，onStop调用back，成对使用。
 * 嵌在父Activity里的Activity（parent不为null）不计数，由父Activity计数。
 * 从后台回到前台时生成新的会话id；全部退到后台时把缓存的log立即保存。
 */
public class CpFrontBack {

	private static int started = 0;

	public static void wake(Activity parent, Activity activity) {
		if (parent != null)
			return;
		if (started++ == 0)
			LogConfig.self().initSessionId();
	}

	public static void back(Activity parent, Activity activity) {
		if (parent != null || started == 0)
			return;
		if (--started == 0)
			DataStrategy.RecordImmediately();
	}
}
