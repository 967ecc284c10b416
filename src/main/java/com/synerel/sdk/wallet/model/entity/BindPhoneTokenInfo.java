/*
 * Matches the field of the same name in PostBindPhoneParam, which carries it on submit.
 */
package com.synerel.sdk.wallet.model.entity;

/**
 * 首次绑定手机获取验证码后返回的token，提交绑定时带上。
 */
public class BindPhoneTokenInfo {
    public String bindMobileToken;
}
