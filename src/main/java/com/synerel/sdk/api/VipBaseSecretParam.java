/*
 * Adds userToken and userSecret to the device id sent with requests.
 */
package com.synerel.sdk.api;

/**
 * 需要登录态的接口参数：带上用户的token和secret。
 */
public class VipBaseSecretParam extends BaseParam {

	public String userToken;

	public String userSecret;
}
