/*
 * Request parameters that name an order serial and a warehouse, on top of the inherited base
 * fields.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class AddOrderGoodsParam extends VipBaseSecretParam {
	public String ordersn;
	public String warehouse;
}
