/*
 * Request body for the password-reset code call, which identifies the account by userName.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 找回密码时获取验证码
 */
public class GetPWResetVerifyCodeParam extends BaseParam {
	public String userName;
}
