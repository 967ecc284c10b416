/*
 * Runs a WeChat login through one process-wide instance. getCode sends an authorization request
 * through the SDK, setCode stores the code that comes back, and getAccessToken exchanges that code
 * for tokens over Volley. When the token reply has no errcode, getAccessToken calls getUserInfo
 * directly, which parses the profile with Gson and passes it to the login listener. An error reply
 * or a network failure in either step ends in onResult(null). refreshToken updates the stored
 * token fields separately.
 */
package com.drarotor.fashion.wxapi;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.synerel.sdk.base.utils.BaseConfig;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.drarotor.fashion.VfashionApplication;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 如获取微信登录的code、用户信息。
 * 
 */
public class WxLoginHandler {

	/**
	 * 登录结果的listener
	 */
	private WXLoginLisener mLisener;

	/**
	 * 获取code的listener
	 */
	private WXGetCodeLisener mGetCodeLisener;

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
	private WXLoginResult mUserInfo;

	Context context;

	/**
	 * Shared instance. It stays set until clear(), so a later four-argument getInstance call
	 * returns the first instance and ignores new listeners or a new app id.
	 */
	private static WxLoginHandler loginHandler;

	/**
	 * Registration with the SDK happens before the listener check. A null login listener throws
	 * after that, and the static instance is never assigned.
	 */
	private WxLoginHandler(Context context, String appId, WXLoginLisener lisener, WXGetCodeLisener getCodeLisener) {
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
	 * 获取微信登录调用类的实例
	 * 
	 * @param context
	 * @param appId
	 * @param lisener
	 *            最终结果回调
	 * @param getCodeLisener
	 *            Code获取完成的回调,如果调用getCode()，必须要实现
	 * @return
	 */
	public static WxLoginHandler getInstance(Context context, String appId, WXLoginLisener lisener, WXGetCodeLisener getCodeLisener) {
		if (null == loginHandler) {
			loginHandler = new WxLoginHandler(context, appId, lisener, getCodeLisener);
		}
		return loginHandler;
	}

	/**
	 * 只能在第一次链接初始化之后使用
	 * 
	 * @return
	 */
	public static WxLoginHandler getInstance() {
		// Returns null, after logging, until the four-argument getInstance has succeeded once.
		if (null == loginHandler) {
			Log.i(WxLoginHandler.class.getName(), "please use getInstance(context, appid, lisener, codeLisener) before");
			return null;
		}
		return loginHandler;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	/**
	 * Clears the static instance so that the next four-argument getInstance builds a new one. This
	 * object keeps its tokens until it is discarded.
	 */
	public void clear() {
		loginHandler = null;
		mCode = null;
	}

	/**
	 * 获取code的listener
	 * 
	 * @return
	 */
	public WXGetCodeLisener getGetCodeLisener() {
		return mGetCodeLisener;
	}

	/**
	 * 获取微信的code
	 */
	public void getCode() {

		// 获取code
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// This fixed state literal differs from the one the share handlers send, so the same value
		// goes out with every login request.
		req.state = "wechat_sdk_viplogin";

		api.sendReq(req);
	}

	/**
	 * token的获取
	 */
	public void getAccessToken() {
		// setCode must run before this call. If it has not, concatenation puts the text "null" in
		// place of the code.
		String accessTokenUrl = BaseConfig.backend("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + mCode + "&grant_type=authorization_code");
		JsonObjectRequest loginRequest = new JsonObjectRequest(accessTokenUrl, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// isNull is true when errcode is missing or JSON null. For example,
				// {"access_token":"t","openid":"o","expires_in":7200} stores all three values and
				// moves on.
				if (response.isNull("errcode")) {
					mAccessToken = response.optString("access_token");
					mExpiresIn = response.optInt("expires_in");
					mRefreshToken = response.optString("refresh_token");
					mOpenId = response.optString("openid");
					mScope = response.optString("scope");
					// getUserInfo reads mAccessToken and mOpenId, so it must run after both are
					// assigned above.
					getUserInfo();

				} else {
					// An errcode reply is reported as null, just like a network failure, so the
					// listener cannot tell the two apart.
					mLisener.onResult(null);
				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mLisener.onResult(null);

			}
		});
		VfashionApplication.get().getRequestQueue().add(loginRequest);

	}

	/**
	 * 刷新token
	 */
	public void refreshToken() {
		// Uses the refresh token that getAccessToken or an earlier refresh stored. If none has
		// been stored, the text "null" goes into the URL.
		String url = BaseConfig.backend("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WECHAT_APP_ID&grant_type=refresh_token&refresh_token=" + mRefreshToken);
		JsonObjectRequest loginRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The login listener is not called on success here. A later getUserInfo picks up
				// the new access token and openid.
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
				mLisener.onResult(null);

			}
		});
		VfashionApplication.get().getRequestQueue().add(loginRequest);

	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfo() {
		// Needs mAccessToken and mOpenId from an earlier getAccessToken or refreshToken. Both are
		// put into the query string exactly as they are.
		String url = BaseConfig.backend("https://api.weixin.qq.com/sns/userinfo?access_token=" + mAccessToken + "&openid=" + mOpenId);
		JsonObjectRequest loginRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (response.isNull("errcode")) {
					Gson gson = new Gson();
					// Gson maps JSON keys onto WXLoginResult fields with the same names and skips
					// keys that have no matching field.
					mUserInfo = gson.fromJson(response.toString(), WXLoginResult.class);
					// Worked case: é arrives as bytes C3 A9 but reads as the two characters Ã©.
					// getBytes("ISO8859-1") restores C3 A9, and decoding them as UTF-8 gives é. If
					// nickname is null, the exception is caught and the parsed value is kept.
					try {
						// 响应按ISO8859-1解码，昵称需转回utf-8
						mUserInfo.nickname = new String(mUserInfo.nickname.getBytes("ISO8859-1"), "utf-8");
					} catch (Exception e) {

					}
					mLisener.onResult(mUserInfo);
				} else {
					mLisener.onResult(null);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mLisener.onResult(null);

			}
		});
		VfashionApplication.get().getRequestQueue().add(loginRequest);

	}

	public String getOpenId() {
		return mOpenId;
	}

	/**
	 * 微信登录结果的listener
	 * 
	 *
	 */
	public interface WXLoginLisener {
		/**
		 * Receives the profile on success. It receives null when getAccessToken or getUserInfo
		 * fails, and when a refresh meets a network error.
		 */
		public void onResult(WXLoginResult task);
	}

	public interface WXGetCodeLisener {
		public void onResult(String code);
	}

	/**
	 * 登录结果的信息汇总
	 * 
	 *
	 */
	public class WXLoginResult {
		/**
		 * Field names match the userinfo JSON keys one to one, because Gson fills them by name.
		 */
		public String openid;
		public String nickname;
		public int sex;
		public String province;
		public String city;
		public String country;
		public String headimgurl;
		public ArrayList<String> privilege;
		public String unionid;

		/**
		 * Covers only nickname, sex, city and headimgurl; openid, unionid and privilege are left
		 * out.
		 */
		public String toString() {
			return "nickNmae=" + nickname + " sex=" + sex + " city=" + city + " headImgurl=" + headimgurl;
		}
	}
}
