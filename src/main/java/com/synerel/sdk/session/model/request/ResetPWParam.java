/*
 * Password reset request; resetPasswordToken comes from the PWResetVerifyCodeInfo of the code
 * request.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 重置密码：验证码、获取验证码时返回的resetPasswordToken、md5后的新密码
 */
public class ResetPWParam extends BaseParam {
	public String verify;
	public String resetPasswordToken;
	public String newPassword;
}
