/*
 * Fetches share text templates. Each method sends the same template service name through
 * ShareAPI.getTemplet together with a key string. It logs the raw reply only while a debugger is
 * attached, and parses the reply into a ShareResult when validateMessage accepts it; otherwise it
 * returns null. Each call overwrites the api and param fields.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;
import android.os.Debug;

import com.jalsalia.sdk.middleware.api.ShareAPI;
import com.jalsalia.sdk.middleware.model.ShareResult;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

public class ShareService extends BaseService {

	private ShareAPI api;
	private BaseParam param;
	private Context context;

	public ShareService(Context context) {
		this.context = context;
	}

	public ShareResult getTemplet() throws Exception {
		ShareResult result = null;
		api = new ShareAPI(context);
		param = new BaseParam();
		param.setService("platform.share.template.get");
		// The second argument lists the template keys to fetch: product and brand share texts and
		// URLs, including the preheat and mobile variants.
		jsonData = api.getTemplet(param, "android_product_share_text,android_product_share_url,android_brand_share_text,"
				+ "android_brand_share_url,android_product_preheat_share_text,android_product_preheat_share_url,android_brand_preheat_share_text,"
				+ "android_brand_preheat_share_url,android_product_preheat_mobile_share_text,android_product_mobile_share_text,android_beauty_product_share_text, android_beauty_product_share_url");
		if (Debug.isDebuggerConnected()) {
			MyLog.debug(ShareService.class, "getTemplet: " + jsonData);
		}
		if(validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, ShareResult.class);
        }
		return result;
	}

	public ShareResult getActiveTemplet(Object new_active_id) throws Exception {
		ShareResult result = null;
		api = new ShareAPI(context);
		param = new BaseParam();
		param.setService("platform.share.template.get");
		// The key is "active" followed by String.valueOf of the id. For example, id 12 gives
		// "active12" and a null id gives "activenull".
		jsonData = api.getTemplet(param, "active" + String.valueOf(new_active_id));
		if (Debug.isDebuggerConnected()) {
			MyLog.debug(ShareService.class, "getActiveTemplet: " + jsonData);
		}
		if(validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, ShareResult.class);
        }
		return result;
	}

}
