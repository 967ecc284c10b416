/*
 * HTTP client for the push gateway. registerPush sends this device's token, app version and user
 * identity, and returns whether the gateway answered with result "ok". The gateway base URL is
 * chosen once, when the class loads, from the debug flag and then passed through the backend
 * configuration. Network and parsing failures reach the caller as exceptions; in this package that
 * caller is the PushService retry loop.
 */
package com.drarotor.fashion.push;

import android.content.Context;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.Session;
import com.drarotor.fashion.push.common.BaseHttpClient;
import com.drarotor.fashion.push.common.URLGenerator;
import com.drarotor.fashion.push.mqtt.PushConstants;
import com.drarotor.fashion.push.util.AppConfig;
import com.drarotor.fashion.push.util.JsonUtils;
import com.drarotor.fashion.push.util.LogUtils;
import com.drarotor.fashion.push.util.Utils;
import com.drarotor.fashion.utils.BuildInfo;
import com.drarotor.fashion.utils.LogUtil;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PushAPI extends BaseHttpClient {
	/**
	 * Resolved once at class load, so changing debug mode at runtime leaves it unchanged.
	 */
	private static String BASE_URL = getBaseUrl();

	private static final String TAG = "PushAPI";

	public PushAPI(Context context) {
		super(context);
	}

	private static String getBaseUrl() {
		return BaseConfig.backend(BuildInfo.isDebugMode() ? "http://203.0.113.48:8080"
				: "http://push-gateway.example");
	}

	/**
	 * 上传用户信息(上传设备号&&用户登录信息)
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean registerPush() throws Exception {
		URLGenerator urlGen = new URLGenerator(BASE_URL + "/apns/device_reg");
		urlGen.setNoAppendParams();
		urlGen.addStringParam("app_name", PushConstants.APP_NAME);
		urlGen.addStringParam("app_version",
				AndroidUtils.getAppVersionName("1.0"));
		// Logged-in users send their user name as user_id and their user id as vipruid. Anonymous
		// devices send 0 for both.
		if (Session.isLogin()) {
			urlGen.addStringParam("user_id", Session.getUserEntity()
					.getUserName());
			urlGen.addStringParam("vipruid", Session.getUserEntity()
					.getUserId());
		} else {
			urlGen.addStringParam("user_id", 0);
			urlGen.addStringParam("vipruid", 0);
		}

		String token = PushConstants.getPullToken();
		urlGen.addStringParam("device_token", token);
		urlGen.addStringParam("status", 1);

		// The warehouse parameter is sent as "VIP_SH" on every call.
		String warehouse = null;
		if (Utils.isNull(warehouse)) {
			warehouse = "VIP_SH";
		}
		urlGen.addStringParam("warehouse", warehouse);

		LogUtil.d(TAG, "registerPush urlGen:" + urlGen.getURL());
		String data = super.doGet(urlGen);

		// The response must be a JSON object with a string "result". Any other shape throws out of
		// this method (ClassCastException or JSONException) rather than returning false.
		JSONObject jsonObj = (JSONObject) new JSONTokener(data).nextValue();
		boolean isEquals = jsonObj.getString("result").equals("ok");
		LogUtil.d(TAG, "registerPush isEquals:" + isEquals);
		return isEquals;
	}

	/**
	 * Fetches one pending message for the stored device token and returns the first parsed
	 * element. An empty list makes get(0) throw.
	 */
	@Deprecated
	public PushModel getPushInfo() throws Exception {
		URLGenerator urlGen = new URLGenerator(BASE_URL + "/apns/get_single_msg");
		urlGen.setNoAppendParams();
		urlGen.addStringParam("devicetoken", AppConfig.getInstance()
				.getDeviceToken());
		urlGen.addStringParam("appname", "zuida_android");

		String data = super.doGet(urlGen);
		LogUtils.info(data);
		return JsonUtils.parseJson2List(data, PushModel.class).get(0);
	}

}
