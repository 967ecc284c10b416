/*
 * Keeps one process-wide instance that registers an app id with the WeChat SDK, sends an
 * authorization request and refreshes an OAuth token over Volley. The caller builds the instance
 * once with getInstance(context, appId, listener, codeListener). Later code reaches it through the
 * no-argument getInstance. getCode only sends the request, and the code that comes back is not
 * read in this class; the handler offers the code listener and setCode to whatever receives it.
 * refreshToken stores the returned token fields on the instance and reports network failures
 * through the result listener.
 */
package com.drarotor.fashion.wxapi;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.synerel.sdk.base.utils.BaseConfig;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.drarotor.fashion.VfashionApplication;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 如获取微信授权的code、刷新token。
 * 
 */
public class WbShareHandler {

	/**
	 * 结果的listener
	 */
	private WbShareLisener mLisener;

	/**
	 * 获取code的listener
	 */
	private WbGetCodeLisener mGetCodeLisener;

	/**
	 * 微信的API
	 */
	private IWXAPI api;

	/**
	 * 获取code返回的code
	 */
	private String mCode;
	private String mAppId;

	/**
	 * 获取AccessToken信息的一些参数
	 */
	private String mAccessToken, mRefreshToken, mOpenId;
	private String mScope;
	private int mExpiresIn;

	/**
	 * 用户的信息
	 */
	private WXShareResult mUserInfo;

	Context context;

	/**
	 * Shared instance. It stays set until clear(), so a later four-argument getInstance call
	 * returns the first instance with its original listeners and ignores the new arguments.
	 */
	private static WbShareHandler shareHandler;

	/**
	 * The SDK api is created and registered before the listener check. A null result listener
	 * therefore throws after registration, and the static instance stays unset.
	 */
	private WbShareHandler(Context context, String appId, WbShareLisener lisener, WbGetCodeLisener getCodeLisener) {
		api = WXAPIFactory.createWXAPI(context, appId, false);
		api.registerApp(appId);

		mAppId = appId;

		mLisener = lisener;
		if (mLisener == null) {
			throw new NullPointerException();
		}
		mGetCodeLisener = getCodeLisener;
		this.context = context;

	}

	/**
	 * 获取实例
	 * 
	 * @param context
	 * @param appId
	 * @param lisener
	 *            最终结果回调
	 * @param getCodeLisener
	 *            Code获取完成的回调,如果调用getCode()，必须要实现
	 * @return
	 */
	public static WbShareHandler getInstance(Context context, String appId, WbShareLisener lisener, WbGetCodeLisener getCodeLisener) {
		if (null == shareHandler) {
			shareHandler = new WbShareHandler(context, appId, lisener, getCodeLisener);
		}
		return shareHandler;
	}

	/**
	 * 只能在第一次链接初始化之后使用
	 * 
	 * @return
	 */
	public static WbShareHandler getInstance() {
		// Returns null, after logging, until the four-argument getInstance has succeeded once, so
		// callers must check the result.
		if (null == shareHandler) {
			Log.i(WbShareHandler.class.getName(), "please use getInstance(context, appid, lisener, codeLisener) before");
			return null;
		}
		return shareHandler;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	/**
	 * Drops the shared instance so that the next four-argument getInstance builds a new one. Any
	 * caller that still holds this object keeps its tokens and listeners.
	 */
	public void clear() {
		shareHandler = null;
		mCode = null;
	}

	/**
	 * 获取code的listener
	 * 
	 * @return
	 */
	public WbGetCodeLisener getGetCodeLisener() {
		return mGetCodeLisener;
	}

	/**
	 * 授权信息返回
	 * 
	 * @return
	 */
	public WbShareLisener getmLisener() {
		return mLisener;
	}

	/**
	 * 获取微信的code
	 */
	public void getCode() {

		// 获取code
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The state is a fixed literal, so every request from this handler carries the same value.
		req.state = "wechat_sdk_vipShare";

		api.sendReq(req);
	}

	/**
	 * 刷新token
	 */
	public void refreshToken() {
		// The URL embeds the current mRefreshToken, so a refresh token must already be held. If it
		// is null, string concatenation inserts the text "null".
		String url = BaseConfig.backend("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WECHAT_APP_ID&grant_type=refresh_token&refresh_token=" + mRefreshToken);
		JsonObjectRequest loginRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// isNull is true when errcode is absent or JSON null. A reply such as
				// {"access_token":"a","expires_in":7200} is stored and sets mExpiresIn to 7200,
				// and each missing string key becomes an empty string through optString.
				if (response.isNull("errcode")) {
					mAccessToken = response.optString("access_token");
					mExpiresIn = response.optInt("expires_in");
					mRefreshToken = response.optString("refresh_token");
					mOpenId = response.optString("openid");
					mScope = response.optString("scope");

				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Only transport or HTTP failures arrive here. A reply that carries errcode goes
				// to onResponse and leaves the token fields as they were.
				mLisener.onResult();

			}
		});
		// Volley runs the request asynchronously on the application's shared queue, so the token
		// fields change only after refreshToken has returned.
		VfashionApplication.get().getRequestQueue().add(loginRequest);

	}

	/**
	 * Holds the openid from the last successful refresh, or null before there has been one.
	 */
	public String getOpenId() {
		return mOpenId;
	}

	/**
	 * 微信分享结果的listener
	 * 
	 *
	 */
	public interface WbShareLisener {
		public void onResult();
	}

	public interface WbGetCodeLisener {
		public void onResult(String code);
	}

	/**
	 * 用户信息汇总
	 * 
	 *
	 */
	public class WXShareResult {
		public String openid;
		public String nickname;
		public int sex;
		public String province;
		public String city;
		public String country;
		public String headimgurl;
		public ArrayList<String> privilege;
		public String unionid;

		public String toString() {
			return "nickNmae=" + nickname + " sex=" + sex + " city=" + city + " headImgurl=" + headimgurl;
		}
	}
}
