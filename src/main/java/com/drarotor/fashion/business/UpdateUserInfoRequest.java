/*
 * Builds a PUT request to the customers endpoint, whose path has to end in a user id. The
 * constructor sets the base path with a trailing slash and fixed request metadata. setUserId must
 * then be called to append the id and rewrite the URL before the request is sent. The access token
 * is stored and returned through its setter and getter. Caching is off, and getRequestString
 * supplies no body string.
 */
package com.drarotor.fashion.business;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * 更新用户信息请求类
 *
 */
public class UpdateUserInfoRequest extends BusinessRequestBean<UpdateUserInfoResponse> {
	/**
	 * 用户授权票据
	 */
	private String accessToken = "";

	/**
	 * construct method.
	 * @param listener
	 * @param errorListener
	 */
	public UpdateUserInfoRequest(Response.Listener<UpdateUserInfoResponse> listener,
								 Response.ErrorListener errorListener) {
		super(Request.Method.PUT, BASE_URL + "/shop/api/rest/customers/", listener, errorListener);
		this.responseName = "com.drarotor.fashion.business.UpdateUserInfoResponse";
		this.category = "/shop/api/rest/customers/";
		this.requestType = 2;
		this.requestCode = 35;
	}

	/**
	 * set user id,and set full url.
	 * @param uid
	 */
	public void setUserId(String uid) {
		// Rebuilds both category and URL from the fixed prefix rather than from the current
		// category, so a second call replaces the id instead of stacking it; e.g. uid "42" gives
		// category "/shop/api/rest/customers/42".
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
