package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 绑定提现银行卡
 *
 */
public class PostBindBankCardParam extends VipBaseSecretParam {
	
	/**
	 * 持卡人姓名
	 */
	public String userName;

	
	/**
	 * 省份编码
	 */
	public String provinceCode;

	
	/**
	 * 城市编码
	 */
	public String cityCode;

	
	/**
	 * 银行编码
	 */
	public String bankCode;

	
	/**
	 * 短信验证码
	 */
	public String verifyCode;

	
	/**
	 * 验证码token
	 */
	public String verifyToken;

	
	/**
	 * 支行代码
	 */
	public String bankSn;

	
	/**
	 * 银行卡号
	 */
	public String cardNum;

	
	/**
	 * 支行名称
	 */
	public String bankName;

}
