/*
 * Carries the request fields for a haitao checkout info call. The constructor copies the current
 * user's secret and token from the session and takes a default warehouse from the cart support.
 * The caller then sets the coupon, area, goods, payment and purse fields one by one through the
 * setters.
 */
package com.synerel.sdk.checkout.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;

public class CheckoutHaitaoInfoParam extends VipBaseSecretParam
{
	private String warehouse;
	
	private String couponType; // 单品优惠的类别
	
	private String favourableId; // 优惠的ID
	
	private String areaId; // 区域ID
	
	private String brandCoupon; // 品牌优惠券
	
	private String goods; // 商品的数据

	/**
	 * As an int this defaults to 0 until setGoodsNum is called; the String fields stay null until
	 * set.
	 */
	private int goodsNum; // 商品数量

	private String payId; // 支付ID

	private String payType; // 支付类型

	private String usePurse; // 是否使用钱包
	
	/**
	 * Reads the session's user entity twice, so construction depends on the session already
	 * holding a user entity at that moment.
	 */
	public CheckoutHaitaoInfoParam()
	{
		userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
		userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
		// Gives a default warehouse that setWarehouse can later overwrite.
		warehouse = CartSupport.getWarehouse(BaseApplication.getAppContext());
	}
	
	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public void setFavourableId(String favourableId) {
		this.favourableId = favourableId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setBrandCoupon(String brandCoupon) {
		this.brandCoupon = brandCoupon;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setUsePurse(String usePurse) {
		this.usePurse = usePurse;
	}

}
