/*
 * Holds process-wide logging settings in one eagerly created instance reached through self(). It
 * stores session, version, location, channel and user values set by the host; CpPage reads several
 * of these fields directly when building page records. Device and account lookups such as mid, app
 * name and warehouse are forwarded to SdkConfig. Static helpers wrap PreferencesUtils for the
 * persisted counters, and a small map passes one-shot named values between callers.
 */
package com.jalsalia.sdk.viplog;

import android.content.Context;

import com.jalsalia.sdk.util.PreferencesUtils;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LogConfig {

	/**
	 * Preference keys; PAGE_TIME and ACTIVITY_TIME hold the upload counters totalled by AqueryGet.
	 */
	public static final String VIPRUID_EXPIRE_TIME = "vipruid_expire_time";
	public static final String VIPRUID = "vipruid";
	public static final String LOG_LONG = "log_longitude";
	public static final String LOG_LAT = "log_latitude";
	public static final String LOG_MONTH = "log_month";
	public static final String START_TIME = "start_time";
	public static final String PAGE_TIME = "page_time";
	public static final String ACTIVITY_TIME = "activity_time";
	public static final String LOGCAT_TAG = "viplog";
	/**
	 * Read from SdkConfig once when the class loads; setDebug replaces it for every caller, since
	 * the field is static.
	 */
	public static boolean DEBUG = SdkConfig.self().isDebug();

	private static final LogConfig self = new LogConfig();

	/**
	 * Milliseconds added to the local clock whenever page times are stamped.
	 */
	public long time_deviation = 0;
	String ipAddress;
	String provinceID;
	String session_id;
	String app_version;
	public boolean log_switch = false;
	String channel = null;
	String youmengID = null;
	String login_name, user_id;

	Properties prop;

	/**
	 * One-shot values keyed by name, filled by markInfo and drained by takeInfo.
	 */
	private Map<String, String> info_holder = new HashMap<String, String>();

	public static LogConfig self() {
		return self;
	}

	public void setDebug(boolean isDebug) {
		DEBUG = isDebug;
	}

	private LogConfig() {
	}

	/**
	 * Any value that Utils.isNull judges empty comes back as null, so callers see one form of
	 * absence.
	 */
	public static <T> T getValueByKey(Context context, final String key,
			Class<T> typeClass) {
		T value = PreferencesUtils
				.getValueByKey(context, key, typeClass);
		if (Utils.isNull(value))
			value = null;
		return value;
	}

	public static <T> void addConfigInfo(Context context, String key,
			T value) {
		PreferencesUtils.addConfigInfo(context, key, value);
	}

	public void markInfo(String name, String valueStr) {
		if (info_holder != null)
			info_holder.put(name, valueStr);
	}

	/**
	 * The entry is removed as it is read, so each marked value can be taken once and a second take
	 * returns null.
	 */
	public String takeInfo(String name) {
		return info_holder != null ? info_holder.remove(name) : null;
	}

	public String getMid() {
		return SdkConfig.self().getMid();
	}

	public String getUserID() {
		return user_id;
	}

	public String getNewCustomer() {
		return SdkConfig.self().getNewcustomer();
	}

	public long getTime_deviation() {
		return time_deviation;
	}

	/**
	 * Returns the singleton so that setter calls can be chained.
	 */
	public LogConfig setTime_deviation(long time_deviation) {
		this.time_deviation = time_deviation;
		return self;
	}

	public int getScreenWidth(Context context) {
		return Utils.getScreenWidth(context);
	}

	public int getScreenHeight(Context context) {
		return Utils.getScreenHeight(context);
	}

	public String getStandbyId() {
		return SdkConfig.self().getStandbyId();
	}

	public String getWarehouse() {
		return SdkConfig.self().getWarehouse();
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public boolean isLog_switch() {
		return log_switch;
	}

	public LogConfig setLog_switch(boolean log_switch) {
		this.log_switch = log_switch;
		return self;
	}

	public String getYoumengID() {
		return youmengID;
	}

	public void setYoumengID(String youmengID) {
		this.youmengID = youmengID;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getAppName() {
		return SdkConfig.self().getAppName();
	}

	/**
	 * Session id is mid + "_lux_android_" + current millis; e.g. mid "m1" at 1000 gives
	 * "m1_lux_android_1000", and each call starts a new id.
	 */
	public void initSessionId() {
		this.session_id = SdkConfig.self().getMid() + "_lux_android_"
				+ System.currentTimeMillis();
	}

	public void setUserID(String userid) {
		user_id = userid;
	}

	public void setLoginName(String login) {
		login_name = login;
	}

	public void setProvinceID(String areaId) {
		provinceID = areaId;
	}

	public void setIpAddress(String ip) {
		ipAddress = ip;
	}

	public Properties getPageMapping() {
		return prop;
	}

	public void mapPage(Properties prop) {
		this.prop = prop;
	}

	/**
	 * Returns SdkConfig's user id, not the login_name or user_id stored here.
	 */
	public String getSessionUserName() {
		return SdkConfig.self().getUserID();
	}
}
