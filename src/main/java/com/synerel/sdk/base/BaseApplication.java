/*
 * Keeps the constructed Application in a static field; getAppContext returns null until such an
 * Application has been constructed in this process.
 */
package com.synerel.sdk.base;

import android.app.Application;
import android.content.Context;

/**
 * SDK的Application基类，应用的Application需继承它，SDK各处通过getAppContext()取得全局Context。
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	public BaseApplication() {
		// 在构造时记录，子类onCreate里调用super.onCreate()之前也能取到
		instance = this;
	}

	public static Context getAppContext() {
		return instance;
	}
}
