/*
 * Builds the GET request for a verification captcha sent to a phone number. setPhone appends the
 * number to the path and resets the URL. Caching is off, there is no body, and the access token is
 * only held by this object.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

public class GetVerifyRequest extends BusinessRequestBean<GetVerifyResponse>{
	
	private String accessToken = "";
	
	public GetVerifyRequest(Response.Listener<GetVerifyResponse> listener, Response.ErrorListener errorListener) {
		super(Method.GET, BASE_URL + "/shop/api/rest/customers/captcha/", listener,	errorListener);
		responseName = "com.drarotor.fashion.business.GetVerifyResponse";
		category = "/shop/api/rest/customers/captcha/";
		requestType = 1;
		requestCode = 70;
	}
	
	/**
	 * Each call rebuilds the path from the fixed prefix, so only the last phone set is used.
	 */
	public void setPhone(String phone) {
		category = "/shop/api/rest/customers/captcha/" + phone;
		this.setUrl(BASE_URL + category);
	}
    
	public void setAccessToken(String token) {
		this.accessToken = token;
	}
	
	public String getAccessToken() {
		return this.accessToken;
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
