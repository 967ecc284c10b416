/*
 * Request parameters for creating an order, holding payment, invoice, address, coupon and
 * warehouse choices plus client identification added to the inherited base fields.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.utils.AndroidUtils;

public class CreateOrderParam extends VipBaseSecretParam {

	public String paymentWay;
	public String payType;
	public String payId;
	public String invoiceType;
	public String invoice;
	public String addressId;
	public String password;
	/**
	 * Every instance starts with this client name unless a caller overwrites it.
	 */
	public String clientName = "android";
	/**
	 * Set once per instance at construction, by calling AndroidUtils with "1.0.0" as its argument.
	 */
	public String appVersion = AndroidUtils.getAppVersionName("1.0.0");
	public String appName;
	public String warehouse;
	public String unionMark;
	public String source;
	public String usePurse;
	public String favourableId;
	public String couponType;
	public String brandCoupon;
}
