/*
 * Builds cart requests from a param object and sends each as a GET through the inherited doGet,
 * returning the trimmed response body as a string. Each method wraps its param in a new
 * ParametersUtils, adds that method's own query fields, then asks it for the request URL. Failures
 * from doGet reach the caller unchanged.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;

import com.jalsalia.sdk.middleware.param.CartMergeParam;
import com.jalsalia.sdk.middleware.param.CartParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

public class BagAPI extends BaseAPI {

	public BagAPI(Context context) {
		super(context);
	}

	/**
	 * The caller's flag goes straight to getReqURL, and no extra fields are added here.
	 */
	public String getVipCart(CartParam param,int flag) throws Exception {
		ParametersUtils utils = new ParametersUtils(param);
		return doGet(context, utils.getReqURL(flag));
	}

	public String getNewVipCart(CartParam param) throws Exception {
		ParametersUtils utils = new ParametersUtils(param);
		utils.addStringParam("favourable_id",
				param.getFavourable_id());
		utils.addStringParam("favourablemoney",
				param.getFavourablemoney());
		utils.addStringParam("coupon", param.getCoupon());
		utils.addStringParam("user_id", param.getUser_id());
		return doGet(context, utils.getReqURL());
	}

	public String clearCart(CartParam param) throws Exception {
		ParametersUtils utils = new ParametersUtils(param);
		return doGet(context, utils.getReqURL());
	}
	
	public String mergeCart(CartMergeParam param)throws Exception{
		ParametersUtils utils=new ParametersUtils(param);
		utils.addStringParam("user_token", param.getUser_token());
		utils.addStringParam("guest_token", param.getGuest_token());
		return doGet(context, utils.getReqURL());
	}


}
