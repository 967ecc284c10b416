/*
 * Builds the GET request that asks for a login captcha. setUserPhone appends the phone number as
 * the last path segment and resets the URL. The request is never cached and carries no body.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

public class GetLoginCaptchaRequest  extends BusinessRequestBean<GetLoginCaptchaResponse>{
	public GetLoginCaptchaRequest(Response.Listener<GetLoginCaptchaResponse> listener, Response.ErrorListener errorListener) {
		super(Method.GET, BASE_URL + "/shop/api/rest/customer/login/captcha/", listener,	errorListener);
		responseName = "com.drarotor.fashion.business.GetLoginCaptchaResponse";
		category = "/shop/api/rest/customer/login/captcha/";
		requestType = 1;
		requestCode = 82;
	}
	
	/**
	 * Without this call the URL ends at the trailing slash with no phone. Each call rebuilds the
	 * path from the fixed prefix, so only the last phone set is used.
	 */
	public void setUserPhone(String phone) {
		category = "/shop/api/rest/customer/login/captcha/" + phone;
		this.setUrl(BASE_URL + category);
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
