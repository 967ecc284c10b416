/*
 * Describes a Volley PUT to the cart update endpoint, where the query string selects the update
 * method; replies go to UpdateCartProductsResponse. The overrides switch caching off, and this
 * class produces no request string.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

public class UpdateCartProductsRequest extends
		BusinessRequestBean<UpdateCartProductsResponse> {

	private String accessToken = "";

	public UpdateCartProductsRequest(
			Response.Listener<UpdateCartProductsResponse> listener,
			Response.ErrorListener errorListener) {

		super(Method.PUT, BASE_URL
				+ "/shop/api/rest/checkout/carts/user?method=update", listener,
				errorListener);
		responseName = "com.drarotor.fashion.business.UpdateCartProductsResponse";
		// category repeats the path including ?method=update, so a change to the URL must be made
		// in both places.
		category = "/shop/api/rest/checkout/carts/user?method=update";
		requestType = 2;
		requestCode = 57;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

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
