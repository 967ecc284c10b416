/*
 * Parses the identity-verification reply into string fields that all start empty. On code "1",
 * status and id_number come from the data object; for any other code, msg is kept. getErrorMsg
 * maps code 20003 to one fixed text and every other code to a prompt to enter a valid ID number.
 */
package com.drarotor.fashion.business;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取身份验证状态 返回bean
 *
 */

public class VerifyIdResponse extends BusinessResponseBean{
	private String code = "";
	private String msg = "";
	private String status = "";
	private String id_number = "";
	
	public String getCode() {
		return code;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getId_number() {
		return id_number;
	}

	@Override
	public void handlerResponse(String jsonString) throws JSONException {
		// A null reply leaves every field empty.
		if (jsonString != null) {
			JSONObject rootObj = JSONObjectInstrumentation.init(jsonString.toString());
			code = rootObj.optString("code");
			if (code.equals("1")) { // 绑定身份证成功
				JSONObject dataJSONObject = rootObj.optJSONObject("data");
				// A missing data object leaves status and id_number empty rather than failing.
				if(dataJSONObject != null) {
					status = dataJSONObject.optString("status");
					id_number = dataJSONObject.optString("id_number");
				}
				
			} else { // 绑定失败
				msg = rootObj.optString("msg");
			}
		}
	}

	@Override
	public void clearData() {
		
	}
	
	public String getErrorMsg() {
		if(code.equals("20003"))
			return "不知道买给谁？休息一会考虑考虑吧";
		return "请输入正确的身份证";
	}

}
