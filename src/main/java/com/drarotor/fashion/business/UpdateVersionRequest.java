/*
 * Describes a Volley GET that asks the server for version information, with sign, appid and type
 * written into the URL. The reply is parsed into UpdateVersionResponse, and the overrides switch
 * caching off.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 *升级
 */
public class UpdateVersionRequest extends
		BusinessRequestBean<UpdateVersionResponse> {

	public UpdateVersionRequest(Response.Listener<UpdateVersionResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, BASE_URL
				+ "/oi/shop/checkversion/sign="
				+ "da10b2b7389bc5c2c9f4789284243a87&appid=10003&type=1",
				listener, errorListener);
		// Only responseName is set here; the category, sign and request code fields that the other
		// requests set keep their base-class defaults.
		responseName = "com.drarotor.fashion.business.UpdateVersionResponse";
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
