/*
 * Parses the user-info reply. code is read as an int. When code is 1, the data object is mapped to
 * UserInfoEntity with Gson; for any other code, msg is kept instead.
 */
package com.drarotor.fashion.business;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;
import com.drarotor.fashion.entity.UserInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息返回bean
 *
 */
public class UserInfoResponse extends BusinessResponseBean{

	private int mCode;
	private String msg;
	private UserInfoEntity mUserInfo;

	@Override
	public void handlerResponse(String jsonString) throws JSONException {
		JSONObject json = JSONObjectInstrumentation.init(jsonString);
		// optInt yields 0 for a missing or non-numeric code, which sends parsing down the msg
		// branch.
		mCode = json.optInt("code");
		if (mCode==1) {
			// A code of 1 assumes a data object is present; optJSONObject yields null when it is
			// absent or not an object.
			JSONObject data = json.optJSONObject("data");
			Gson responseResult = new Gson();
			mUserInfo=responseResult.fromJson(data.toString(), UserInfoEntity.class);
		}else {
			msg=json.optString("msg");
		}

	}

	public int getCode() {
		return mCode;
	}

	@Override
	public void clearData() {

	}
	
	public String getMsg() {
		return msg;
	}
	
	public UserInfoEntity getUserInfo() {
		return mUserInfo;
	}

}
