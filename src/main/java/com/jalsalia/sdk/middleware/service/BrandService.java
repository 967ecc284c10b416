/*
 * Loads brand listings from the server: selling brands, beauty brands, the timetable, exclusive
 * brands and the preview list. Each method fills a parameter object with a service name, requested
 * fields and user or menu ids, then sends it through BrandAPI or BeautyAPI built on the stored
 * Context. It passes the raw reply to validateMessage and parses it with JsonUtils only when that
 * returns true. Validation exceptions are not caught here and reach the caller. The api, param,
 * list and newBrandDateList fields are reassigned by the methods that use them, so calls on one
 * instance share them.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;
import android.util.Log;

import com.jalsalia.sdk.middleware.api.BeautyAPI;
import com.jalsalia.sdk.middleware.api.BrandAPI;
import com.jalsalia.sdk.middleware.model.BeautyResult;
import com.jalsalia.sdk.middleware.model.BrandDateResult;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.NewBrandResult;
import com.jalsalia.sdk.middleware.model.NewPreBrandResult;
import com.jalsalia.sdk.middleware.param.BeautyParam;
import com.jalsalia.sdk.middleware.param.BrandParam;
import com.jalsalia.sdk.middleware.param.NewBrandParam;
import com.jalsalia.sdk.middleware.param.NewPreBrandParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.SortUtils;
import com.jalsalia.sdk.util.Utils;

import java.util.ArrayList;

public class BrandService extends BaseService {
	private BrandAPI api;
	/**
	 * Written only by getBrandSelling; getBeautys declares its own local list.
	 */
	ArrayList<BrandResult> list = null ;
	/**
	 * Written only by getJalsaliaDateBrand.
	 */
	BrandDateResult newBrandDateList = null;
	private BrandParam param;
	private Context context;
	
	public BrandService(Context context){
		this.context = context;
	}
	
	
		
	/**
	 * 新版vipshopSelling接口
	 * @param menu_id
	 * @param child_menu_id
	 * @param user_id
	 * @param sales_switch
	 * @param areaId
	 * @param is_brand_search
	 * @return
	 * @throws Exception
	 */
	public NewBrandResult getNewJalsaliaSelling(String menu_id,String child_menu_id,String user_id,
			int sales_switch,String areaId,String is_brand_search) throws Exception{
		api = new BrandAPI(context);
		NewBrandParam param = new NewBrandParam();
		param.setService("multsupplier.brand.sellingOfswitch.get");
		param.setMenu_id(menu_id);
		param.setChild_menu_id(child_menu_id);
		param.setUser_id(user_id);
		NewBrandResult result = null;
		// With no menu and no child menu, a fixed comma-separated column list is requested;
		// otherwise the fields come from BrandResult.
		if(menu_id==null&&child_menu_id==null){
			param.setFields("brand_id,brand_name,special_field,special_field_value,mobile_image_two,mobile_image_one,pms_activetips,sell_time_from,sell_time_to");
		}else{
			param.setFields(BrandResult.class);
		}
		// Falls back to a fixed default area id when Utils.isNull reports areaId as null; the same
		// default appears in AdvertiService.getNewAdvertJson.
		String area_id="104104";
		if(!Utils.isNull(areaId)){
			area_id=areaId;
		}
		param.setArea_id(area_id);
		
		//用于判断是否是品牌搜索
		param.setIs_brand_search(is_brand_search);
		// The reply is logged at debug level before validation, so an error reply still appears in
		// the log.
		jsonData = api.getNewJalsaliaSelling(param);
		MyLog.debug(this.getClass(), "jsonData:"+jsonData);
		if(validateMessage(jsonData)){
			result = (NewBrandResult) JsonUtils.parseJson2Obj(jsonData, NewBrandResult.class);
			// When sales_switch is 0 the parsed data is sorted in place by the value getSell_mark
			// returns; any other value keeps the server's order.
			if(sales_switch==0){
				SortUtils.sortByInteger(result.getData(), "getSell_mark", null, null, null);
			}
		}
		return result ;
	}
	
	/**
	 * @category vip独家接口
	 * @category 将要获取美妆的 接口
	 * @param user_id
	 * @return
	 * @throws Exception
	 */
	 public ArrayList<BeautyResult> getBeautys(String user_id) throws Exception{
		 ArrayList<BeautyResult> list = null ;
		 BeautyParam param = new BeautyParam();
		 param.setService("jalsalia.brand.beauty.get");
		 // Fixed paging and filter values; the warehouse is not in the parameter object but is
		 // passed to BeautyAPI from SdkConfig.
		 param.setPage(1);
		 param.setPage_size(0);
		 param.setCat_id(0);
		 param.setSort(0);
		 param.setStock(0);
		 param.setFields(BeautyResult.class);
		 param.setUser_id(user_id);
		 BeautyAPI bapi = new BeautyAPI(context);

	 	jsonData = bapi.getBeauty(param,SdkConfig.self().getWarehouse());
	 	
	 	if(validateMessage(jsonData)){
			list = (ArrayList<BeautyResult>) JsonUtils.parseJson2List(jsonData, BeautyResult.class);
		}
	 	
		return list;
	 }
	 
	 /**
	  * 定制 时间表
	  * @return
	  * @throws Exception
	  */
	    public  BrandDateResult getJalsaliaDateBrand(int areaId) throws Exception{
	    	// Log.e with an empty tag and MyLog.error on the raw reply trace the call; neither
	    	// affects the result.
	    	Log.e("","getJalsaliaTimeline");
				api = new BrandAPI(context);
				param = new BrandParam();
				param.setService("mobile.brand.dates.get");
				param.setPage(1);
				// A single request with page 1 and page size 2000; areaId goes to the API call
				// rather than into the parameter object.
				param.setPage_size(2000);
				param.setFields(BrandDateResult.class);
				jsonData = api.getJalsaliaDateBrand(param,areaId);
				MyLog.error(this.getClass(),jsonData);
				newBrandDateList = null;
				if(validateMessage(jsonData)){
					// newBrandDateList is an instance field that is reset above, so a response
					// that fails validation returns null.
					newBrandDateList = (BrandDateResult) JsonUtils.parseJson2Obj(jsonData, BrandDateResult.class);
				}
				
			return newBrandDateList;
	    }
	  
	    /**
	     * Mobile 获取时间表品牌信息。
	     * @return
	     * @throws Exception
	     */
	    public  BrandDateResult getJalsaliaDateBrand_mobile(String menu_id,String child_menu_id,String user_id) throws Exception{
	  	  // Same pattern as getJalsaliaDateBrand but keyed by menu, child menu and user id, with
	  	  // no area argument.
	  	  Log.e("","getJalsaliaTimeline");
			api = new BrandAPI(context);
			NewBrandParam param = new NewBrandParam();
			param.setService("mobile.brand.sellingsoon.get");
			param.setMenu_id(menu_id);
			param.setChild_menu_id(child_menu_id);
			param.setUser_id(user_id);
			param.setFields(BrandDateResult.class);
			// A local variable, unlike getJalsaliaDateBrand, so a failed validation always returns
			// null here.
			BrandDateResult moblieBrandDateList=null;
			jsonData = api.getJalsaliaDateBrand_mobile(param);
			MyLog.error(this.getClass(),jsonData);
			if(validateMessage(jsonData)){
				moblieBrandDateList = (BrandDateResult) JsonUtils.parseJson2Obj(jsonData, BrandDateResult.class);
			}
			
		return moblieBrandDateList;  	  
	    }
	/**
	 * @category vip独家接口
	 * @category 获取独家BRAND
	 * @param channel_id
	 * @param user_id
	 * @return
	 * @throws Exception
	 */
	public ArrayList<BrandResult> getBrandSelling(int channel_id,String user_id) throws Exception{
		// Sends channel_id and user_id; unlike getNewJalsaliaSelling, no area id or sort step is
		// involved.
		api = new BrandAPI(context);
		param = new BrandParam();
		param.setService("platform_brand_exclusive_get");
		param.setChannel_id(channel_id);
		// An explicit column list. It differs from the fields used by getNewJalsaliaSelling.
		param.setFields(new String[]{"brand_id","index_image","brand_name","agio","logo","sell_time_from","sell_time_to",
				"special_field","special_field_value","banner_image_url","sell_mark","sell_mark_value"});
		param.setUser_id(user_id);
		jsonData = api.getBrandSelling(param);
		MyLog.debug(this.getClass(), "jsonData:"+jsonData);
		list = null;
		if(validateMessage(jsonData)){
			// list is an instance field that is cleared above, so when validation fails
			// null is returned.
			list = JsonUtils.parseJson2List(jsonData, BrandResult.class);
		}
		return list ;
	}
	
	
	/**
	 * 新版本,预告
	 * @param menu_id
	 * @param child_menu_id
	 * @param user_id
	 * @return
	 * @throws Exception
	 */
	public NewPreBrandResult getNewJalsaliaPreSell(String menu_id,String child_menu_id,String user_id) throws Exception{
		// Sends menu, child menu and user ids like getJalsaliaDateBrand_mobile, but parses into
		// NewPreBrandResult.
		api = new BrandAPI(context);
		NewPreBrandParam param = new NewPreBrandParam();
		param.setService("mobile.brand.sellingpreview.get");
		param.setMenu_id(menu_id);
		param.setChild_menu_id(child_menu_id);
		param.setUser_id(user_id);
		param.setWap_consumer("");
		param.setFields(NewPreBrandResult.class);
		NewPreBrandResult result = null;
		jsonData = api.getNewJalsaliaPreSell(param);
		MyLog.debug(this.getClass(), "jsonData:"+jsonData);
		if(validateMessage(jsonData)){
		result = (NewPreBrandResult) JsonUtils.parseJson2Obj(jsonData, NewPreBrandResult.class);	
		}
		return result ;
	}
	
	
}
