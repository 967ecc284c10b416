/*
 * Holds the fields of a third-party login request on top of BaseParam; the fields are public and
 * also reachable through getters and setters. SessionController.otherLogin fills them directly,
 * putting the app name in source and SessionSupport.getSource() in downloadChannel.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

public class OtherLoginParam extends BaseParam {

	public String loginType;
	public String thridUserId;
	public String thridAccessToken;
	public String source;
    public String downloadChannel;//下载渠道
    
	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getThridUserId() {
		return thridUserId;
	}

	public void setThridUserId(String thridUserId) {
		this.thridUserId = thridUserId;
	}

	public String getThridAccessToken() {
		return thridAccessToken;
	}

	public void setThridAccessToken(String thridAccessToken) {
		this.thridAccessToken = thridAccessToken;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

    public void setDownloadChannel(String downloadChannel) {
		this.downloadChannel = downloadChannel;
	}

    public String getDownloadChannel() {
		return downloadChannel;
	}

}
