/*
 * Matches the field of the same name in PostReBindPhoneParam, used on submit.
 */
package com.synerel.sdk.wallet.model.entity;

/**
 * 重新绑定手机获取验证码后返回的token，提交重新绑定时带上。
 */
public class ReBindPhoneTokenInfo {
    public String rebindMobileToken;
}
