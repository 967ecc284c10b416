/*
 * Paged product-list request parameters; warehouse starts at a fixed default, while page and page
 * size start at 0.
 */
package com.drarotor.fashion.manager.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetProductListParam extends VipBaseSecretParam {

	public String brand_id;
	public String category_id;
	public int page;
	public int page_size;
	public String sort;
	public String warehouse = "VIP_SH";

}
