/*
 * Request parameters for creating an order with address, payment, coupon, warehouse and goods
 * details, added to the inherited base fields.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CreateHaitaoOrderParam extends VipBaseSecretParam {
	public String addressId;
	public String payId;
	public String payType;
	public String couponType;
	public String vipProvince;
	public String warehouse;
	public String goods;
	public String brandCoupon;
	public String favourableId;
	public String unionMark;
	public String source;
	public String goodsNum;
	/**
	 * This is the only int field; every other value here is held as a string.
	 */
	public int usePurse;
}
