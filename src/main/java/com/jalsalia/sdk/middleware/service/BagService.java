/*
 * Cart operations: building the cart page URL from SdkConfig, and fetching, clearing, adding to
 * and merging carts. Each request fills a cart parameter object with a service name, sends it
 * through BagAPI or NewCartAPI, checks the reply with validateMessage and parses it with
 * JsonUtils. getVipCart, newAddCart and getNewCart catch exceptions and return null, while
 * clearCart and mergeCart let them propagate. The static getCartCount totals the quantities in a
 * list such as getVipCart returns.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.BagAPI;
import com.jalsalia.sdk.middleware.api.NewCartAPI;
import com.jalsalia.sdk.middleware.model.OpResult;
import com.jalsalia.sdk.middleware.model.ShoppingCartExtResult;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.jalsalia.sdk.middleware.model.cart.MultiSupplierCart;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.jalsalia.sdk.middleware.param.CartMergeParam;
import com.jalsalia.sdk.middleware.param.CartParam;
import com.jalsalia.sdk.middleware.param.NewCartParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

import java.util.ArrayList;

public class BagService extends BaseService{
	private Context context;
	
	public BagService(Context context){
		this.context = context;
	}
	/**
	 * Builds prefix + "&v=touch&m=flow&act=" + act + "&app_version=" + the SdkConfig app version,
	 * adding "&source=alixpay" only when wxa is not null per Utils.isNull; user must be non-null
	 * because both branches call its getter.
	 */
	public String getCartUrlFlex(UserResult user, String version,String act, String wxa){
		String username;
		StringBuilder sb = new StringBuilder(SdkConfig.self().getCartUrlPrefix());
		sb.append("&v=").append("touch");
		sb.append("&m=").append("flow").append("&act=").append(act);
		sb.append("&app_version=").append(SdkConfig.self().getApp_version());
		if(!Utils.isNull(wxa)){
			user.getJalsalia();
			username = "alpayVIP";
			sb.append("&source=").append("alixpay");
		}else {
			user.getJalsalia();
			username = user.getUser_name();
			
		}
		return sb.toString();
	}
	public String getCartUrlFlex(UserResult user, String version,String act, String wxa, boolean isTempUser){
		String result = getCartUrlFlex(user,version,act,wxa);
		// Appends the flag after everything the four-argument overload builds, e.g. "&user_temp=1"
		// when isTempUser is true.
		result +=  "&user_temp=" + (isTempUser?1:0);
		return result;
		
	}
	/**
	 * The warehouse goes to the API call beside the parameter object; any exception is printed and
	 * the method returns null.
	 */
	public ArrayList<CartResult> getVipCart(String user_token,int warehouse){
		ArrayList<CartResult> list =  null;
		CartParam param = new CartParam();
		BagAPI api = new BagAPI(context);
		param.setService("jalsalia.shop.cart.get");
		param.setFields(CartResult.class);
		param.setUser_token(user_token);
		try {
			jsonData = api.getVipCart(param, warehouse);
			MyLog.debug(this.getClass(), jsonData);
			if(validateMessage(jsonData))				
				list = (ArrayList<CartResult>)JsonUtils.parseJson2List(jsonData, CartResult.class);
		} catch (Exception e) {
			  e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Returns -1 when Utils.isNull treats the list as null, otherwise the sum of every item's num,
	 * e.g. nums "2" and "3" give 5.
	 */
	public static int  getCartCount(ArrayList<CartResult> cartResult){
		int result = -1;
		if(Utils.isNull(cartResult))
			result = -1;
		else{
			result = 0;
			int size = cartResult.size();
			if(size>0)
				for (CartResult cartResult2 : cartResult) {
					// Integer.valueOf throws NumberFormatException for non-numeric num text, and
					// nothing here catches it.
					int count = Integer.valueOf(cartResult2.getNum());
					result += count;
					
				}
		}
		return result;
	}
	
	/**
	 * 购物车清空
	 * @param user_token
	 * @param warehouse
	 * @return
	 * @throws Exception
	 */
	public boolean clearCart(String user_token,String warehouse) throws Exception{
		boolean result = false;
		CartParam param = new CartParam();
		BagAPI api = new BagAPI(context);
		param.setService("jalsalia.shop.cart.clear");
		param.setFields(new String[]{"brand_id","brand_name"});
		param.setUser_token(user_token);
		param.setWarehouse(warehouse);
		jsonData = api.clearCart(param);
		MyLog.debug(this.getClass(), jsonData);
		// Any reply that passes validation counts as cleared; recognised error replies throw from
		// validateMessage instead of returning false.
		if(validateMessage(jsonData))
			result = true;
		return result;
	}
	
	/**
	 * size_id.toString() runs before the try block, so a null size_id throws to the caller instead
	 * of yielding null; isTempUser is sent as 1 or 0.
	 */
	public com.jalsalia.sdk.middleware.model.ShoppingCartExtResult newAddCart(String login_id,String user_token,
			Integer size_id, Integer size_num, Integer brand_id, Integer product_id,String user_id,boolean isTempUser) {
		com.jalsalia.sdk.middleware.model.ShoppingCartExtResult result = null;
		NewCartParam param = new NewCartParam();
		param.setService("jalsalia.shop.cart.apiAdd");
		param.setFields(com.jalsalia.sdk.middleware.model.ShoppingCartExtResult.class);
		param.setUser_token(user_token);
		param.setSize_id(size_id.toString());
		param.setBrand_id(brand_id);
		param.setProduct_id(product_id);
		param.setSize_num(size_num);
		param.setUser_id(user_id);
		param.setIs_temp_user(isTempUser ? 1:0);
		
		try {
			NewCartAPI api = new NewCartAPI(context);
			jsonData = api.addCart(param);
			if(validateMessage(jsonData)){
				result = (com.jalsalia.sdk.middleware.model.ShoppingCartExtResult) JsonUtils.parseJson2Obj(jsonData, com.jalsalia.sdk.middleware.model.ShoppingCartExtResult.class);
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
		return result ;
	}
	
	/**
	 * 获取新的购物车
	 * @param user_token 用户凭证
	 * @param favourable_id 优惠券
	 * @param favourableMoney 优惠券金额
	 * @param coupon
	 * @param user_Id
	 * @return
	 */
	public MultiSupplierCart getNewCart(String user_token ,String favourable_id,
			String favourableMoney,String coupon,String user_Id){
		CartParam param = new CartParam();
		MultiSupplierCart result = null ;
		param.setService("platform_multsupplier_cart_get");
		param.setFields(MultiSupplierCart.class);
		param.setFavourable_id(favourable_id);
		param.setFavourablemoney(favourableMoney);
		param.setUser_token(user_token);
		param.setCoupon(coupon);
		param.setUser_id(user_Id);
		
		// Any failure, including validation errors, is swallowed without logging and leaves the
		// result null.
		try {
			BagAPI api = new BagAPI(context);
			jsonData = api.getNewVipCart(param);
			MyLog.debug(this.getClass(), "BagAPI :"+jsonData);
			if(validateMessage(jsonData)){
				result = (MultiSupplierCart) JsonUtils.parseJson2Obj(jsonData, MultiSupplierCart.class);
			}
		} catch (Exception e) {
		}
		
		return result ;
	}
	
	
	/**
	 * 购物车Merge(合并游客购物车)
	 * @param user_token
	 * @param guest_token
	 * @return
	 */
	public OpResult mergeCart(String user_token,String guest_token) throws Exception {
		// Sends the guest token alongside the user token; returns null when validateMessage
		// rejects the reply, and lets request and validation exceptions propagate.
		CartMergeParam param = new CartMergeParam();
		param.setUser_token(user_token);
		param.setGuest_token(guest_token);
		param.setService("jalsalia.shop.cart.apiMerge");
		param.setFields(OpResult.class);
		BagAPI bagAPI = new BagAPI(context);
		String result = bagAPI.mergeCart(param);
		MyLog.debug(BagService.class, "BagAPI mergeCart:" + result);

		return validateMessage(result) ? (OpResult) JsonUtils.parseJson2Obj(result, OpResult.class) : null;
	}

}
