/*
 * Requests advertisement lists and activity tip messages from the remote platform. Each method
 * fills a parameter object with a service name and its arguments, then sends it through an API
 * object built on a Context. It passes the raw reply to the inherited validateMessage and parses
 * it with JsonUtils only when that returns true. getNewAdvertlist hands the request to
 * getNewAdvertJson and only parses the result. Every request overwrites the inherited jsonData
 * field, so calls on one instance share it.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.AdvertiAPI;
import com.jalsalia.sdk.middleware.api.ProductActivityAPI;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.ReturnResult;
import com.jalsalia.sdk.middleware.param.AdvertiParam;
import com.jalsalia.sdk.middleware.param.NewAdvertiParam;
import com.jalsalia.sdk.middleware.param.ProductActivityItemParam;
import com.jalsalia.sdk.middleware.param.ProductActivityParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

import java.util.ArrayList;

public class AdvertiService extends BaseService {
	private AdvertiAPI api;
	private AdvertiParam param;
	private Context context;
	
	/**
	 * The stored context builds the API objects for getAdvertlist and getActivityTips;
	 * getNewAdvertJson uses its own context argument instead.
	 */
	public AdvertiService(Context context){
		this.context = context;
	}
	
	/**
	 * 获取广告
	 * @param advt_type
	 * @param width
	 * @param height
	 * @return
	 * @throws Exception
	 */
	public ArrayList<AdvertiResult> getAdvertlist(int advt_type,int width,int height) throws Exception{
		// Stays null when validateMessage returns false for an empty reply; error replies it
		// recognises throw instead and reach the caller.
		ArrayList<AdvertiResult> list=null;
		api = new AdvertiAPI(context);
		param = new AdvertiParam();
		param.setService("platform.activity.advertisement.get");
		param.setHeight(height);
		param.setWidth(width);
		param.setAdvt_type(advt_type);
		param.setClient_type("android");
		jsonData = api.getAdvertis(param);
		if(validateMessage(jsonData))
			list = JsonUtils.parseJson2List(jsonData.trim(), AdvertiResult.class);
		MyLog.error(this.getClass(),"===================getAdvertlist size:"+(list == null ? 0 : list.size()));
		return list;
	}
	
	/**
	 * 获取广告(新接口)
	 * @param zone_id
	 * @param context
	 * @param width
	 * @param height
	 * @param area_id
	 * @param net
	 * @param user_id
	 * @param is_preload
	 * @return
	 * @throws Exception
	 */
	public ArrayList<AdvertiResult> getNewAdvertlist(String zone_id, Context context, int width,int height, String area_id, String net,String user_id,String is_preload) throws Exception{
		ArrayList<AdvertiResult> list=null;
		// getNewAdvertJson already turns a failed validation into null, and validateMessage(null)
		// returns false, so in that case list stays null.
		jsonData = getNewAdvertJson(zone_id,context,width,height,area_id,net,user_id,is_preload);
		if(validateMessage(jsonData))
			list = JsonUtils.parseJson2List(jsonData.trim(), AdvertiResult.class);
		MyLog.error(this.getClass(),"===================getAdvertlist size:"+(list == null ? 0 : list.size()));
		return list;
	}
	
	
	/**
	 * 获取广告(新接口)的原始数据
	 * @param zone_id
	 * @param context
	 * @param width
	 * @param height
	 * @param area_id
	 * @param net
	 * @param user_id
	 * @param is_preload
	 * @return
	 * @throws Exception
	 */
	public String getNewAdvertJson(String zone_id, Context context, int width,int height, String area_id, String net,String user_id,String is_preload) throws Exception{
		
		api = new AdvertiAPI(context);
		NewAdvertiParam param = new NewAdvertiParam();
		param.setService("platform.adver.get");
		param.setZone_id(zone_id);
		// Width and height travel as decimal strings, e.g. 720 becomes "720".
		param.setHeight(String.valueOf(height));
		param.setWidth(String.valueOf(width));
		// When Utils.isNull reports no area id, the same fixed default area id that
		// BrandService.getNewJalsaliaSelling uses is sent.
		if(Utils.isNull(area_id)) 
			area_id ="104104";
		param.setArea_id(area_id);
		param.setNet(net);
		param.setUser_id(user_id);
		param.setIs_preload(is_preload);
		// Channel and service provider come from SdkConfig and the device context, not from the
		// caller.
		param.setChannel(SdkConfig.self().getStandbyId());
		param.setService_provider(Utils.getService_Provider(context));
		jsonData = api.getNewAdvertis(param);
		// Empty-looking replies become null rather than the raw text; exceptions from
		// validateMessage propagate, since this method does not catch them.
		if(!validateMessage(jsonData)){
			jsonData = null;
		}
		return jsonData;
	}
	
	
	
	/**
	 * 返回专场提示
	 * @param brandId 专场ID
	 * @param productId 商品ID
	 * @param isGetBrand 是否按专场获取
	 * @param supplier_id
	 * @return
	 */
	public ReturnResult getActivityTips(String brandId ,String productId ,boolean isGetBrand, String supplier_id){
		// Any exception, including those validateMessage throws for error replies, is logged in
		// the catch block and leaves the result null.
		ReturnResult result = null ;
		try {
			// Both branches call the same service with the same supplier id; the item branch adds
			// productId to the request, while the brand branch sends only the brand id.
			if(isGetBrand){
				ProductActivityAPI api = new ProductActivityAPI(context);
				ProductActivityParam param = new ProductActivityParam();
				param.setBrandid(brandId);
				param.setService("platform.activity.tips.get");
				param.setFields(ReturnResult.class);
				param.setSupplierid(supplier_id);
				jsonData = api.getActivityTips(param);
			}else{
				ProductActivityItemParam param = new ProductActivityItemParam();
				param.setBrandid(brandId);
				param.setItemid(productId);
				param.setService("platform.activity.tips.get");
				ProductActivityAPI api = new ProductActivityAPI(context);
				param.setFields(ReturnResult.class);
				param.setSupplierid(supplier_id);
				jsonData = api.getActivityTips(param);
			}
			
			MyLog.debug(this.getClass(), "jsonData:"+jsonData);
			if(validateMessage(jsonData)){
				result = (ReturnResult) JsonUtils.parseJson2Obj(jsonData, ReturnResult.class);
			}
		} catch (Exception e) {
			MyLog.error(this.getClass(), "getActivityTips error:" + e);
		}
		return result ;
	}
	
}
