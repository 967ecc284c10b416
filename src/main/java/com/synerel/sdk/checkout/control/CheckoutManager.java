/*
 * Sends checkout amount requests, normal and overseas, to their own API endpoints through
 * AQueryCallbackUtil.post and parses replies as CheckoutInfoResult. When the static DEBUG flag is
 * set, both instead answer with canned data.
 */
package com.synerel.sdk.checkout.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.checkout.model.request.CheckoutHaitaoInfoParam;
import com.synerel.sdk.checkout.model.request.CheckoutInfoParam;
import com.synerel.sdk.checkout.model.result.CheckoutInfoResult;

/**
 * <p>管理结算协议</p>
 */
public class CheckoutManager {

    /**
     * 是否开启DEBUG模式
     */
	public static boolean DEBUG = false;
	
	/**
	 * 测试代码，请求返回测试代码
	 * @param callback
	 */
	@SuppressWarnings("deprecation")
	protected void testCode(VipAPICallback callback) {
		// Builds a CheckoutInfo holding only fixed amount strings and delivers it through
		// onSuccess on the calling thread before requestCheckoutInfo returns; no request is sent.
		CheckoutInfo info = new CheckoutInfo();
		CheckoutInfo.AmountTotalInfo amount = new CheckoutInfo.AmountTotalInfo();
		amount.goodsTotal = "188.0";
		amount.activeFavTotal = "28.0";
		amount.savingGoodsTotal = "8.0";
		amount.payTotal = "168.0";
		info.setAmount(amount);
		callback.onSuccess(info);
	}
	
	/**
	 * 获取结算信息
	 * @param param
	 * @param callback
	 */
	public void requestCheckoutInfo(CheckoutInfoParam param, VipAPICallback callback) {
		// DEBUG is read on every call, so changing it takes effect from the next request.
		if (DEBUG) {
			testCode(callback);
		} else {
			AQueryCallbackUtil.post(APIConfig.POST_CALC_AMOUNT, param, 
					CheckoutInfoResult.class, callback);
		}
	}
	
	/**
	 * 获取海淘结算信息
	 * @param param
	 * @param callback
	 */
	public void requestCheckoutInfo(CheckoutHaitaoInfoParam param, VipAPICallback callback) {
		if (DEBUG) {
			testCode(callback);
		} else {
			AQueryCallbackUtil.post(APIConfig.POST_HAITAO_CALC_AMOUNT, param, 
					CheckoutInfoResult.class, callback);
		}
	}
}
