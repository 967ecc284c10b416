/*
 * Sends coupon list, activation and status requests as GETs through the inherited doGet. Every
 * field passes through String.valueOf before addParam, so a null String field reaches addParam as
 * the text "null". The trimmed response body is returned as a string.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;

import com.jalsalia.sdk.middleware.param.CouponActiveParam;
import com.jalsalia.sdk.middleware.param.CouponListParam;
import com.jalsalia.sdk.middleware.param.CouponStatusParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

public class CouponAPI extends BaseAPI {

	public CouponAPI(Context context) {
		super(context);
	}
	
	public String getCoupons(CouponListParam param)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);
		utils.addParam("offset",String.valueOf(param.getOffset()));
		utils.addParam("size",String.valueOf(param.getSize()));
		utils.addParam("status",String.valueOf(param.getStatus()));
		return doGet(context,utils.getReqURL());
	}
	
	public String activeCoupon(CouponActiveParam param)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);
		utils.addParam("coupon_sn", String.valueOf(param.getCoupon_sn()));
		utils.addParam("user_id", String.valueOf(param.getUser_id()));
		return doGet(context,utils.getReqURL());
	}
    
	public String getStatus(CouponStatusParam param)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);
		utils.addParam("user_id",String.valueOf(param.getUser_id()));
		// brand_ids goes as a single parameter holding String.valueOf of whatever getBrand_ids
		// returns.
		utils.addParam("brand_ids",String.valueOf(param.getBrand_ids()));
		return doGet(context,utils.getReqURL());
	}
}
