/*
 * Builds brand and sale-list requests: each method wraps a param object in ParametersUtils, adds
 * its fields with addParam, and sends the resulting URL through the inherited doGet. Some methods
 * also add values from outside the param, such as screen size, network type and the warehouse from
 * the SdkConfig singleton. Those parts of the request depend on device and configuration state at
 * call time.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;

import com.jalsalia.sdk.middleware.param.BrandParam;
import com.jalsalia.sdk.middleware.param.NewBrandParam;
import com.jalsalia.sdk.middleware.param.NewPreBrandParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

public class BrandAPI extends BaseAPI {

	public BrandAPI(Context context) {
		super(context);
	}

	public String getNewJalsaliaSelling(NewBrandParam param) throws Exception {
		ParametersUtils utils = new ParametersUtils(param);
		utils.addParam("menu_id", param.getMenu_id());
		utils.addParam("child_menu_id", param.getChild_menu_id());
		utils.addParam("user_id", param.getUser_id());
		// Screen width, height and the network type description are read from the context on every
		// call and sent as strings, alongside a fixed client value of "android".
		utils.addParam("width", String.valueOf(Utils.getScreenWidth(context)));
		utils.addParam("height", String.valueOf(Utils.getScreenHeight(context)));
		utils.addParam("net", String.valueOf(Utils.getNetWorkTypeDescription(context)));
		utils.addParam("client", "android");
		utils.addParam("area_id", param.getArea_id());
		utils.addParam("warehouse",SdkConfig.self().getWarehouse());
		utils.addParam("is_brand_search", param.getIs_brand_search());
		return doGet(context, utils.getReqURL());
	}

	public String getBrandSelling(BrandParam param) throws Exception {
		ParametersUtils utils = new ParametersUtils(param);
		// The param's channel_id is sent under the name special_id.
		utils.addParam("special_id", String.valueOf(param.getChannel_id()));
		utils.addParam("user_id", param.getUser_id());
		return doGet(context, utils.getReqURL());
	}

	public String getJalsaliaDateBrand(BrandParam param,int flag)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);
		// Page and page_size are converted with String.valueOf, and the caller's flag goes
		// straight to getReqURL.
		utils.addParam("page", String.valueOf(param.getPage()));
		utils.addParam("page_size", String.valueOf(param.getPage_size()));
		return doGet(context, utils.getReqURL(flag));
	}
	
	public String getJalsaliaDateBrand_mobile(NewBrandParam param)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);
		utils.addParam("menu_id", param.getMenu_id());
		utils.addParam("child_menu_id", param.getChild_menu_id());
		utils.addParam("user_id", param.getUser_id());
		return doGet(context, utils.getReqURL());
	}
	
	public String getNewJalsaliaPreSell(NewPreBrandParam param) throws Exception{
		ParametersUtils utils = new ParametersUtils(param);
		utils.addParam("menu_id", param.getMenu_id());
		utils.addParam("child_menu_id", param.getChild_menu_id());
		utils.addParam("user_id", param.getUser_id());
		// The warehouse comes from SdkConfig, not from the param.
		utils.addParam("warehouse",SdkConfig.self().getWarehouse());
		utils.addParam("wap_consumer", param.getWap_consumer());
		return doGet(context, utils.getReqURL());
	}
}
