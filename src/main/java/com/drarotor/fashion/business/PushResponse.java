/*
 * Parses the push list reply by reading code first. Any code other than 1 stores msg through
 * getString, which throws JSONException when msg is absent. Code 1 maps the data object to a
 * PushEntity with Gson, and a Gson failure is caught and leaves the entity null.
 */
package com.drarotor.fashion.business;

import com.google.gson.Gson;
import com.drarotor.fashion.entity.PushEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据push_id获取推送消息的展现内容返回
 * 
 */
public class PushResponse extends BusinessResponseBean {
	private int code;
	private PushEntity mPushContent;
	private String msg;
	@Override
	public void handlerResponse(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		code = json.optInt("code");
		if(code!=1){
			msg = json.getString("msg");
		}else{
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				Gson gson = new Gson();
				try {
					mPushContent = gson.fromJson(data.toString(), PushEntity.class);
				} catch (Exception e) {
				}

			}
		}
		
	}

	@Override
	public void clearData() {

	}

	public int getCode() {
		return code;
	}

	public PushEntity getPushContent() {
		return mPushContent;
	}
	
	
	
}
