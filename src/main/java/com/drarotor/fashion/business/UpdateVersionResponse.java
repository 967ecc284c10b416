/*
 * Parses a version check reply: on code "1" it copies version, link_url, remark and is_update from
 * data, while other codes only set code.
 */
package com.drarotor.fashion.business;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionResponse extends BusinessResponseBean {

	private String code = "";
	/**
	 * version starts as "1" and keeps that value until a successful reply has a data object;
	 * optString then replaces it, giving "" if the key is absent.
	 */
	private String version = "1";
	private String version_no = "";
	private String link_url = "";
	private String remark = "";
	/**
	 * isUpdate returns this int, which is 0 by default and also when the key is missing or not a
	 * number, because optInt falls back to 0.
	 */
	private int is_update;

	public String getVersion() {
		return version;
	}

	public String getLinkUrl() {
		return link_url;
	}

	public String getRemark() {
		return remark;
	}

	public String getCode() {
		return code;
	}

	public int isUpdate() {
		return is_update;
	}

	@Override
	public void handlerResponse(String strJsonResult) throws JSONException {
		if (strJsonResult != null) {
			JSONObject jsonObject = JSONObjectInstrumentation.init(strJsonResult.toString());
			code = jsonObject.optString("code");
			// Failure codes record no message here, so code is the only sign of failure.
			if (code.equals("1")) {
				JSONObject dataObject = jsonObject.optJSONObject("data");
				if (dataObject != null) {
					version = dataObject.optString("version");
					link_url = dataObject.optString("link_url");
					remark = dataObject.optString("remark");
					is_update = dataObject.optInt("is_update");
				}
			}
		}
	};

	public void clearData() {

	}

}
