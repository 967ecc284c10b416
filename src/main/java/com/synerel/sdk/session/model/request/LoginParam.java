/*
 * Login request fields; sessionId ties captchaCode to an earlier secure check, and source is sent
 * as given.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 登录。password为md5后的密码；需要验证码时带上sessionId和captchaCode
 */
public class LoginParam extends BaseParam {
	public String userName;
	public String password;
	public String sessionId;
	public String captchaCode;
	public String source;
}
