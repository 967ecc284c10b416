package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 提现申请
 *
 */
public class PostWithdrawApplyParam extends VipBaseSecretParam {
	
	/**
	 * 提现金额
	 */
	public String money;

	
	/**
	 * 支付密码（md5）
	 */
	public String password;

}
