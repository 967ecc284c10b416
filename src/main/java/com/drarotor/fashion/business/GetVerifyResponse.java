/*
 * Reads the verification reply's numeric code and its message, setting both whatever the code is;
 * a missing code gives 0 and a missing message gives "".
 */
package com.drarotor.fashion.business;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVerifyResponse extends BusinessResponseBean{
	private int code;
	private String msg;
	
	@Override
	public void handlerResponse(String jsonString) throws JSONException {
		JSONObject json = JSONObjectInstrumentation.init(jsonString);
		code = json.optInt("code");
		msg = json.optString("msg");
	}
	
	@Override
	public void clearData() {
		
	}
	
	
	public int getCode() {
		return code;
	}
	
	public String getMsg() {
		return msg;
	}
	


}
