/*
 * Builds a GET request for one customer's profile. The constructor sets the base path with a
 * trailing slash and fixed metadata (request type 1, code 34). setUserId must then be called to
 * append the id and rewrite the URL. The access token is stored and returned through its setter
 * and getter. Caching is off, and no request body string is supplied.
 */
package com.drarotor.fashion.business;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * 获取用户信息请求类
 *
 */
public class UserInfoRequest extends BusinessRequestBean<UserInfoResponse> {

	/**
	 * 用户授权票据
	 */
	private String accessToken = "";

	/**
	 * construct method.
	 * @param listener
	 * @param errorListener
	 */
	public UserInfoRequest(Response.Listener<UserInfoResponse> listener,
								 Response.ErrorListener errorListener) {
		super(Request.Method.GET, BASE_URL + "/shop/api/rest/customers/", listener, errorListener);
		this.responseName = "com.drarotor.fashion.business.UserInfoResponse";
		this.category = "/shop/api/rest/customers/";
		this.requestType = 1;
		this.requestCode = 34;
	}

	/**
	 * set user id,and set full url.
	 * @param uid
	 */
	public void setUserId(String uid) {
		// Rebuilds from the fixed prefix each time, so repeated calls replace the id; uid "7"
		// gives URL BASE_URL + "/shop/api/rest/customers/7".
		this.category = "/shop/api/rest/customers/" + uid;
		setUrl(BASE_URL + this.category);
	}

	/**
	 * set accessToken.
	 * @param token
	 */
	public void setAccessToken(String token) {
		this.accessToken = token;
	}

	/**
	 * get accessToken.
	 * @return
	 */
	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public String getRequestString() {
		return null;
	}
}
