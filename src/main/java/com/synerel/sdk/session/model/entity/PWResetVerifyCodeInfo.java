/*
 * Data parsed from the password-reset code response through PWResetVerifyCodeResult.
 */
package com.synerel.sdk.session.model.entity;

/**
 * 找回密码获取验证码的结果，重置密码时带上resetPasswordToken
 */
public class PWResetVerifyCodeInfo {
    public String resetPasswordToken;
}
