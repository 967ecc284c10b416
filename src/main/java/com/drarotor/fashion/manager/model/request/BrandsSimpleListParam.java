/*
 * Request parameters carrying a warehouse and a category id, both null until assigned.
 */
package com.drarotor.fashion.manager.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class BrandsSimpleListParam extends VipBaseSecretParam {

	public String warehouse;
	public String category_id;

}
