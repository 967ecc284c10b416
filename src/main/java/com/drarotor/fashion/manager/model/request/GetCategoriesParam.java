/*
 * Request parameters holding one brand id, set either through the constructor or directly
 * afterwards; the no-argument form leaves it null.
 */
package com.drarotor.fashion.manager.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetCategoriesParam extends VipBaseSecretParam {

	public String brand_id;

	public GetCategoriesParam() {
	}

	public GetCategoriesParam(String brand_id) {
		this.brand_id = brand_id;
	}
}
