/*
 * Builds the order requests: listing, counting, detail, cancel, address and payment edits,
 * merging, repay, return address and submission. Each method wraps its param in a new
 * ParametersUtils, adds its fields, and sends the URL from getReqURL, getReqURL(true) or
 * getOrderURL(null) through the inherited doGet. The two submit methods call the four-argument
 * doGet with a 15000 ms timeout and retry 0 instead of the default retry of 1, so the callback
 * does not retry a failed submission.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;

import com.jalsalia.sdk.middleware.param.OrderAddMergeParam;
import com.jalsalia.sdk.middleware.param.OrderEditParam;
import com.jalsalia.sdk.middleware.param.OrderEditPayParam;
import com.jalsalia.sdk.middleware.param.OrderGetMergeParam;
import com.jalsalia.sdk.middleware.param.OrderMergeParam;
import com.jalsalia.sdk.middleware.param.OrderParam;
import com.jalsalia.sdk.middleware.param.OrderRepayParam;
import com.jalsalia.sdk.middleware.param.OrderSubmitParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.middleware.param.ReturnAddressParam;

public class OrderAPI extends BaseAPI {

	public OrderAPI(Context context) {
		super(context);
	}

	/**
	 * Same fields as getOrderCount plus channel, which is converted with String.valueOf; both
	 * methods build their URL with getOrderURL(null) rather than getReqURL.
	 */
	public String getOrders(OrderParam param) throws Exception {
		ParametersUtils utils = new ParametersUtils(param);
		utils.addStringParam("page", param.getPage());
		utils.addStringParam("page_size",
				param.getPage_size());
		utils.addStringParam("status", param.getStatus());
		utils.addStringParam("channel",
				String.valueOf(param.getChannel()));
		return doGet(context, utils.getOrderURL(null));
	}

	/**
	 * Sends page, page_size and status but no channel.
	 */
	public String getOrderCount(OrderParam param) throws Exception {
		ParametersUtils utils = new ParametersUtils(param);
		utils.addStringParam("page", param.getPage());
		utils.addStringParam("page_size",
				param.getPage_size());
		utils.addStringParam("status", param.getStatus());
		return doGet(context, utils.getOrderURL(null));
	}
	
	
	/**
	 * Looks up one order by order_sn, and sends the param's overview value with it.
	 */
	public String getOrder(OrderParam param) throws Exception {
        ParametersUtils utils = new ParametersUtils(param);
        utils.addStringParam("order_sn", param.getOrder_sn());
        utils.addStringParam("overview", param.getOverview());
        return doGet(context, utils.getReqURL());
    }
	
	/**
	 * Only order_sn is added for a cancel.
	 */
	public String cancelOrder(OrderParam param) throws Exception{
		 ParametersUtils utils = new ParametersUtils(param);
		 utils.addStringParam("order_sn", param.getOrder_sn());
		 return doGet(context, utils.getReqURL());
	}
	
	public String editOrder(OrderEditParam param)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);
		utils.addStringParam("user_token", param.getUser_token());
		utils.addStringParam("order_sn", param.getOrder_sn());
		utils.addStringParam("address_id", param.getAddress_id());
		return doGet(context, utils.getReqURL());
	}
	
	/**
	 * user_token and orders go through addParam, while the payment fields use addStringParam.
	 */
	public String editPayOrder(OrderEditPayParam param)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);
		utils.addParam("user_token", param.getUser_token());
		utils.addParam("orders", param.getOrders());
		utils.addStringParam("pay_type", param.getPay_type());
		utils.addStringParam("use_pos", param.getUse_pos());
		utils.addStringParam("pay_id", param.getPmsPayId());
		return doGet(context, utils.getReqURL());	
	}
	
	/**
	 * The same as editPayOrder except for two extra fields fixed at "0": is_preview and
	 * instalments.
	 */
	public String editPayOrderSec(OrderEditPayParam param)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);
		utils.addParam("user_token", param.getUser_token());
		utils.addParam("orders", param.getOrders());
		utils.addStringParam("pay_type", param.getPay_type());
		utils.addStringParam("use_pos", param.getUse_pos());
		utils.addStringParam("pay_id", param.getPmsPayId());
		utils.addStringParam("is_preview", "0");
		utils.addStringParam("instalments", "0");
		return doGet(context, utils.getReqURL());	
	}
	
	/**
	 * Same token and order_sn as mergeOrders, with aigo in place of merge_orders.
	 */
	public String getMergeList(OrderMergeParam param)throws Exception{
		 ParametersUtils utils=new ParametersUtils(param);
		 utils.addParam("user_token", param.getUser_token());
		 utils.addParam("order_sn", param.getOrder_sn());
		 utils.addParam("aigo", param.getAigo());		 
		 return doGet(context, utils.getReqURL());
	}
	
	public String mergeOrders(OrderMergeParam param)throws Exception{
		 ParametersUtils utils=new ParametersUtils(param);
		 utils.addParam("user_token", param.getUser_token());
		 utils.addParam("order_sn", param.getOrder_sn());
		 utils.addParam("merge_orders",param.getMerge_orders());	 
		 // use_pos is added only when the param holds a non-null value; otherwise this method does
		 // not add it.
		 if(param.getUse_pos()!=null){
			 utils.addParam("use_pos", param.getUse_pos());
		 }
		 return doGet(context, utils.getReqURL());
	}
	
	public String repayOrder(OrderRepayParam param)throws Exception{
		ParametersUtils utils=new ParametersUtils(param);
		utils.addStringParam("user_token", param.getUser_token());
		utils.addStringParam("order_sn", param.getOrder_sn());
		// Passes true to getReqURL, as do submitOrder and submitOrderWallet.
		return doGet(context, utils.getReqURL(true));
	}

	/**
	 * Sends only the six core checkout fields; submitOrderWallet sends these plus more fields and
	 * the optional wallet ones.
	 */
	public String submitOrder(OrderSubmitParam param)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);
		utils.addStringParam("standby_id", param.getStandby_id());
		utils.addStringParam("favourable_id", param.getFavourable_id());
		utils.addStringParam("address_id", param.getAddress_id());
		utils.addStringParam("invoice", param.getInvoice());
		utils.addStringParam("transport_day", param.getTransport_day());
		utils.addStringParam("pay_type", param.getPay_type());
	    return doGet(context, utils.getReqURL(true),15000,0);	
	}
	/**
	 * 提交订单
	 */
	public String submitOrderWallet(OrderSubmitParam param,boolean flgs)throws Exception{
		// Starts from the same six fields as submitOrder, then adds cart_id, pms_hash, brand_ids,
		// login_id, use_pos, coupon, user_id and pay_id.
		ParametersUtils utils = new ParametersUtils(param);
		utils.addStringParam("standby_id", param.getStandby_id());
		utils.addStringParam("favourable_id", param.getFavourable_id());
		utils.addStringParam("address_id", param.getAddress_id());
		utils.addStringParam("invoice", param.getInvoice());
		utils.addStringParam("transport_day", param.getTransport_day());
		utils.addStringParam("pay_type", param.getPay_type());
		utils.addStringParam("cart_id", param.getCart_id());
		utils.addStringParam("pms_hash", param.getPms_hash());
		utils.addStringParam("brand_ids", param.getBrand_ids());
		utils.addStringParam("login_id", param.getLogin_id());
		utils.addStringParam("use_pos", param.getUse_pos());
		utils.addStringParam("coupon", param.getCoupon());
		utils.addStringParam("user_id", param.getUser_id());
		utils.addStringParam("pay_id", param.getPmsPayId());
		// use_purse and pay_password are added only when flgs is true; with false the request
		// carries neither field.
		if (flgs) {		
		utils.addStringParam("use_purse", param.getUse_purse());
		utils.addStringParam("pay_password", param.getPay_password());		
		}		
	    return doGet(context, utils.getReqURL(true),15000,0);	
	}
	
	public String addMergerder(OrderAddMergeParam param)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);
		utils.addStringParam("order_sn", param.getOrder_sn());
		// merge_orders is converted with String.valueOf, unlike mergeOrders, which passes the
		// param value to addParam directly.
		utils.addStringParam("merge_orders", String.valueOf(param.getMerge_orders()));
		return doGet(context, utils.getReqURL());
	}

	
	public String getMergerder(OrderGetMergeParam param)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);
		// user_token uses addParam, while order_sn and aigo use addStringParam.
		utils.addParam("user_token", param.getUser_token());
		utils.addStringParam("order_sn", param.getOrder_sn());
		utils.addStringParam("aigo", param.getAigo());
		return  doGet(context, utils.getReqURL());
	}
	
	public String getReturnAddress(ReturnAddressParam param)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);
		// Sends only order_sn on top of the URL that ParametersUtils builds for this param.
		utils.addStringParam("order_sn", param.getOrder_sn());
		return  doGet(context, utils.getReqURL());
	}
}
