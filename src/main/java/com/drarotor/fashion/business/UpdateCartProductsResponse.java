/*
 * Receives the cart update reply; its handlerResponse reads no fields from the JSON, so it holds
 * no result data.
 */
package com.drarotor.fashion.business;

import org.json.JSONException;

public class UpdateCartProductsResponse extends BusinessResponseBean {

	public void handlerResponse(String strJsonResult) throws JSONException {

	}

	public void clearData() {
	}

}
