/*
 * Builds the GET request for the category list. setBrandId narrows it to one brand by rewriting
 * both category and the Volley URL. Caching is turned off and the request has no body.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

public class GetCategoriesRequest extends BusinessRequestBean<GetCategoriesResponse>{
	
	private String accessToken = "";
	
	public GetCategoriesRequest(Response.Listener<GetCategoriesResponse> listener, Response.ErrorListener errorListener) {
		super(Method.GET, BASE_URL + "/shop/api/rest/categories/code/categories", listener,	errorListener);
		responseName = "com.drarotor.fashion.business.GetCategoriesResponse";
		category = "/shop/api/rest/categories/code/categories";
		requestType = 1;
		requestCode = 49;
	}
	
	/**
	 * Rebuilds the whole query from the fixed prefix each time, so only the last brand id passed
	 * is sent.
	 */
	public void setBrandId(String bid) {
		category = "/shop/api/rest/categories/code/categories?id_filter=" + bid;
		this.setUrl(BASE_URL + category);
	}
	

	/**
	 * Only stored on this object; none of this class's code adds it to the request.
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
