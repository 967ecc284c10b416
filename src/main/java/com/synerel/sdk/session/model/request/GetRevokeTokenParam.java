/*
 * Revoke-token request; unlike the other session params, it extends VipBaseSecretParam.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 注销时吊销用户token
 */
public class GetRevokeTokenParam extends VipBaseSecretParam {
	public String token;
}
