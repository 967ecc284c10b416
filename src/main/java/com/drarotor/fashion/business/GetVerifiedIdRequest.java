/*
 * Builds a fixed GET request for the customer's verified consignees. The URL never changes,
 * caching is off and there is no body. The access token is only stored and read back through this
 * class's own accessors.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

public class GetVerifiedIdRequest  extends BusinessRequestBean<GetVerifiedIdResponse>{
	
	private String accessToken = "";
	
	public GetVerifiedIdRequest(Response.Listener<GetVerifiedIdResponse> listener, Response.ErrorListener errorListener) {
		super(Method.GET, BASE_URL + "/shop/api/rest/customers/consignees/verified", listener,	errorListener);
		responseName = "com.drarotor.fashion.business.GetVerifiedIdResponse";
		category = "/shop/api/rest/customers/consignees/verified";
		requestType =1;
		requestCode = 115;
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
