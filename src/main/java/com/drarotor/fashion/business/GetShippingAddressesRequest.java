/*
 * Builds the GET request for a customer's saved shipping addresses. setUserId puts the user id
 * into the path before the addresses segment and updates the URL. The request is not cached and
 * has no body.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

public class GetShippingAddressesRequest  extends BusinessRequestBean<GetShippingAddressesResponse>{
	
	private String accessToken = "";
	
	public GetShippingAddressesRequest(Response.Listener<GetShippingAddressesResponse> listener, Response.ErrorListener errorListener) {
		super(Method.GET, BASE_URL + "/shop/api/rest/customers/", listener,	errorListener);
		responseName = "com.drarotor.fashion.business.GetShippingAddressesResponse";
		category = "/shop/api/rest/customers/";
		requestType = 1;
		requestCode = 39;
	}
	
	/**
	 * Without this call the URL stops at the customers collection. Example: uid 42 gives a path
	 * ending in customers/42/addresses.
	 */
	public void setUserId(String uid) {
		category = "/shop/api/rest/customers/" + uid + "/addresses";
		this.setUrl(BASE_URL + category);
	}
    
	/**
	 * Kept only on this object; nothing in this class adds it to the request.
	 */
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
