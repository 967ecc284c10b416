/*
 * Builds a POST request to the consignee verification endpoint. URL, category and request codes
 * are all fixed in the constructor, so no id has to be appended. The access token is stored and
 * returned through its getter and setter. Caching is off, and getRequestString supplies no body.
 */
package com.drarotor.fashion.business;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * 获取身份验证状态
 *
 */
public class VerifyIdRequest extends BusinessRequestBean<VerifyIdResponse> {
	/**
	 * 用户授权票据
	 */
	private String accessToken = "";

	/**
	 * construct method.
	 * @param listener
	 * @param errorListener
	 */
	public VerifyIdRequest(Response.Listener<VerifyIdResponse> listener,
									 Response.ErrorListener errorListener) {
		super(Request.Method.POST, BASE_URL + "/shop/api/rest/customers/consignees/verified", listener, errorListener);
		this.responseName = "com.drarotor.fashion.business.VerifyIdResponse";
		this.category = "/shop/api/rest/customers/consignees/verified";
		this.requestType = 2;
		this.requestCode = 116;
	}

	/**
	 * get accessToken.
	 * @return
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * set accessToken.
	 * @param accessToken
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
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
