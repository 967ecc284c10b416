/*
 * Result of a mobile code request; SessionManager fills in mobile from the request.
 */
package com.synerel.sdk.session.model.entity;

/**
 * 手机注册获取短信验证码的结果，注册时带上ssid。mobile为请求时的手机号
 */
public class MobileRegVerificationInfo {
    public String ssid;
    public String mobile;
}
