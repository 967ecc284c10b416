/*
 * Parses the update reply. code is always read from the JSON, and msg is read only when code is
 * not "1". getErrorMsg maps codes 40006 and 40007 to fixed texts and any other code to a generic
 * binding-failure text.
 */
package com.drarotor.fashion.business;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新用户信息返回bean
 *
 */
public class UpdateUserInfoResponse extends BusinessResponseBean {
	private String code = "";
	private String msg = "";
	public String getCode() {
		return code;
	}

	@Override
	public void handlerResponse(String jsonString) throws JSONException {
		// A null reply leaves code and msg at their empty defaults, so getErrorMsg still works and
		// returns the generic text.
		if (jsonString != null) {
			JSONObject rootObj = JSONObjectInstrumentation.init(jsonString.toString());
			code = rootObj.optString("code");
			if (!code.equals("1")) {
				msg = rootObj.optString("msg");
			}
		}
	}

	@Override
	public void clearData() {

	}

	public String getErrorMsg() {
		if(code.equals("40006")) {
			return "该手机号已被其它账号绑定";
		} else if(code.equals("40007")) {
			return "手机或验证码错误";
		}
		return "绑定失败";
	}
}
