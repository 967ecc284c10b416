/*
 * Request parameters naming one goods id, with warehouse preset to a fixed default.
 */
package com.drarotor.fashion.manager.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GoodsDetailParam extends VipBaseSecretParam {

	public String goods_id;
	public String warehouse = "VIP_SH";
}
