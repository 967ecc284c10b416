/*
 * Secure-check query that SessionManager sends by GET; the answer is a SecureCheckInfo.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 安全校验：查询某个操作(checkType)是否需要图片验证码
 */
public class SecureCheckParam extends BaseParam {
	public String checkType;
	public String userName;
}
