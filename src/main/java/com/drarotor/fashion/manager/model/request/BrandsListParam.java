/*
 * Request parameters for a paged brand listing; warehouse starts at a fixed default, and page_size
 * stays 0 unless a constructor or caller sets it.
 */
package com.drarotor.fashion.manager.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class BrandsListParam extends VipBaseSecretParam {

	public int page;
	public int page_size;
	public String warehouse = "VIP_SH";

	public BrandsListParam() {
	}

	public BrandsListParam(int page) {
		this.page = page;
	}

	public BrandsListParam(int page, int page_size) {
		this.page = page;
		this.page_size = page_size;
	}
}
