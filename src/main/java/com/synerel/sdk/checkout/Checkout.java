/*
 * Static entry points for checkout. Each call fetches the current CheckoutController from
 * CheckoutCreator at the moment of the call and hands the work to it, so a controller set through
 * CheckoutCreator.setCheckoutController applies to later calls.
 */
package com.synerel.sdk.checkout;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.checkout.control.CheckoutManager;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;

public class Checkout {    
	
	/**
	 * 设置debug模式，debug模式下，请求checkout接口时返回测试数据
	 * 
	 */
	@Deprecated // 可以直接设置CheckoutManager.DEBUG
	public static void setDebug(boolean debug) {
		// Writes the shared static flag that CheckoutManager reads on every checkout-info request.
		CheckoutManager.DEBUG = debug;
	}
	
	/**
	 * 跳转到结算
	 * @see Checkout#setDebug(boolean)
	 * @param context
	 */
	public static void gotoCheckout(Context context) {
		CheckoutCreator.getCheckoutController().gotoCheckout(context);
	}
	
	/**
	 * 跳转到海淘结算
	 * @param context
	 * @param info
	 */
	public static void gotoCheckout(Context context, HaitaoGoodsInfo info) {
		CheckoutCreator.getCheckoutController().gotoCheckout(context, info);
	}
	
	/**
	 * 获取结算信息
	 * @param context
	 * @param areaId
	 * @param callback
	 */
	public static void requestCheckoutInfo(Context context, String areaId, VipAPICallback callback) {
		CheckoutCreator.getCheckoutController().requestCheckoutInfo(context, areaId, callback);
	}
}
