/*
 * Reads the captcha reply's code and, only when it is not the string "1", the server's message,
 * which getErrorMsg returns; on success msg stays "".
 */
package com.drarotor.fashion.business;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLoginCaptchaResponse extends BusinessResponseBean {
	private String code = "";
	private String msg = "";


	public String getCode() {
		return code;
	}

	@Override
	public void handlerResponse(String jsonString) throws JSONException {
		// A null reply leaves both fields at their "" defaults.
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
		return msg;
	}

}
