/*
 * Data parsed from the secure-check response through SecureCheckResult.
 */
package com.synerel.sdk.session.model.entity;

/**
 * 安全校验结果。captcha为Base64编码的验证码图片，为空时不需要验证码；
 * 提交时把sessionId和输入的验证码一起带上
 */
public class SecureCheckInfo {
    public String sessionId;
    public String captcha;
}
