/*
 * Mobile registration request; its ssid comes from the MobileRegVerificationInfo of the earlier
 * code request.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 手机注册：手机号、md5后的密码、短信验证码以及获取验证码时返回的ssid
 */
public class MobileRegisterParam extends BaseParam {
	public String mobile;
	public String password;
	public String verifyCode;
	public String ssid;
}
