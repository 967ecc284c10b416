/*
 * Matches the field of the same name in PostCheckRebindPhoneParam, used on submit.
 */
package com.synerel.sdk.wallet.model.entity;

/**
 * 校验当前手机获取验证码后返回的token，提交校验时带上。
 */
public class CheckRebindPhoneTokenInfo {
    public String checkMobileToken;
}
