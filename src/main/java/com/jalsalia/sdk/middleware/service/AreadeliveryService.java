/*
 * Asks the server whether delivery is available for one area id and reports it as a boolean read
 * from the reply's return field.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.jalsalia.sdk.middleware.api.AreadeliveryAPI;
import com.jalsalia.sdk.middleware.param.AreadeliveryParam;
import com.jalsalia.sdk.util.MyLog;

import org.json.JSONObject;

public class AreadeliveryService extends BaseService {
	
	private Context context;
	
	public AreadeliveryService(Context context){
		this.context = context;
	}
	
	public boolean checkAreadelivery(String area_id) throws Exception {
		boolean flgs = false;
		AreadeliveryParam param = new AreadeliveryParam();
		AreadeliveryAPI api = new AreadeliveryAPI(context);
		param.setService("jalsalia.shop.areadelivery.get");
		param.setArea_id(area_id);
		param.setFields("return");
		String jsonData = api.checkAreadelivery(param);
		MyLog.error(getClass(),"jsonData:" + jsonData);
		if (validateMessage(jsonData)) {
			// JSONObject.get throws JSONException when the reply has no return key, and that
			// exception reaches the caller.
			JSONObject result = JSONObjectInstrumentation.init(jsonData);
			String returnValue = result.get("return").toString();
			// Only the text "1" gives true; a number 1 also prints as "1", while "0" or anything
			// else stays false.
			if (returnValue.equals("1"))
				flgs = true;
		}
		return flgs;
	}
}
