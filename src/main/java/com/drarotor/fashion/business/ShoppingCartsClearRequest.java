/*
 * Describes a Volley DELETE to the user cart endpoint whose reply is parsed into
 * ShoppingCartsClearResponse. The constructor fills the base-class routing fields, the overrides
 * switch caching off, and getRequestString supplies no body text.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

public class ShoppingCartsClearRequest extends
		BusinessRequestBean<ShoppingCartsClearResponse> {

	/**
	 * Kept for callers through the getter and setter; nothing in this class reads it when the
	 * request is built.
	 */
	private String accessToken = "";

	public ShoppingCartsClearRequest(
			Response.Listener<ShoppingCartsClearResponse> listener,
			Response.ErrorListener errorListener) {

		super(Method.DELETE, BASE_URL
				+ "/shop/api/rest/checkout/carts/user", listener, errorListener);
		// responseName holds the fully qualified response class name as plain text, so renaming or
		// moving ShoppingCartsClearResponse means changing this string too.
		responseName = "com.drarotor.fashion.business.ShoppingCartsClearResponse";
		sign = "73281bbb281af42e91a643406a5662c3";
		category = "/shop/api/rest/checkout/carts/user";
		requestType = 1;
		requestCode = 89;
	}

	public String getAccessToken() {
		return accessToken;
	}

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

	@Override
	public String toString() {
		return "ShoppingCartsRequest [requestString=" + requestString
				+ ", responseName=" + responseName + ", category="
				+ category + ", requestType=" + requestType + ", sign="
				+ sign + ", requestCode=" + requestCode + "]";
	}

}
