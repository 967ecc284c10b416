/*
 * POST request for adding a shipping address, with request type 2 and code 41. The constructor's
 * URL ends at /customers/, and setUserId points both category and URL at that user's addresses
 * path.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

public class AddShippingAddressRequest extends BusinessRequestBean<AddShippingAddressResponse> {

	private String accessToken = "";
	
	@Override
	public String getRequestString() {
		return null;
	}
	
	@Override
	public boolean isCacheable() {
		return false;
	}
	
	@Override
	public long getCachePeriod() {
		return 0;
	}
	
	public AddShippingAddressRequest(Response.Listener<AddShippingAddressResponse> listener, Response.ErrorListener errorListener) {
		super(Method.POST, BASE_URL + "/shop/api/rest/customers/", listener, errorListener);
		responseName = "com.drarotor.fashion.business.AddShippingAddressResponse";		
		category = "/shop/api/rest/customers/";
		requestType=2;
		requestCode=41;
	}

	/**
	 * Example: uid "42" gives category /shop/api/rest/customers/42/addresses and URL BASE_URL plus
	 * that path. Each call overwrites both fields.
	 */
	public void setUserId(String uid){
		category = "/shop/api/rest/customers/"+ uid+ "/addresses";		
		setUrl(BASE_URL + category);
	}
	
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

}
