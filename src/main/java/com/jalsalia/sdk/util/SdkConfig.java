/*
 * Holds the SDK's settings in one instance created eagerly at class load. Device id, app name and
 * log URL are looked up on each call rather than stored; userID is the only field with a setter.
 */
package com.jalsalia.sdk.util;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;

/**
 * 日志/推送SDK的全局配置（单例）。
 */
public class SdkConfig {

	private static final SdkConfig self = new SdkConfig();

	/** 日志服务地址，参数直接拼在后面（第一个 "&" 会换成 "?"） */
	private static final String API_VIP_LOG_URL_PREFIX = "http://log.store.example/log";

	private boolean debug = false;
	private String userID;
	/**
	 * Default warehouse code, returned until something else sets the field.
	 */
	private String warehouse = "VIP_SH";
	private String newcustomer;
	private String standbyId;

	public static SdkConfig self() {
		return self;
	}

	private SdkConfig() {
	}

	public boolean isDebug() {
		return debug;
	}

	/**
	 * 设备id
	 */
	public String getMid() {
		// Not cached; each call asks AndroidUtils again.
		return AndroidUtils.getDeviceId();
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getWarehouse() {
		return warehouse;
	}

	public String getAppName() {
		return BaseConfig.APP_NAME;
	}

	public String getNewcustomer() {
		return newcustomer;
	}

	public String getStandbyId() {
		return standbyId;
	}

	public String getApiVipLogUrlPrefix() {
		// Passes the constant through BaseConfig.backend on every call.
		return BaseConfig.backend(API_VIP_LOG_URL_PREFIX);
	}
}
