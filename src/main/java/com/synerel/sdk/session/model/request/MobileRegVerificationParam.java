/*
 * Request for a mobile code; SessionManager copies its mobile onto the result.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 手机注册时获取短信验证码
 */
public class MobileRegVerificationParam extends BaseParam {
	public String mobile;
}
