package com.synerel.sdk.wallet.withdrawals.entity;

import java.io.Serializable;

/**
 * 
 * 发送绑卡验证码的返回，绑卡时作为verifyToken带上
 *
 */
public class BindCardVerifyCodeResultInfo implements Serializable {

	/**
	 * 验证码token
	 */
	public String checkMobileToken;

}
