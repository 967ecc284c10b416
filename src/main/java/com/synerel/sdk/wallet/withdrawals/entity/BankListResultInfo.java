package com.synerel.sdk.wallet.withdrawals.entity;

import java.io.Serializable;

/**
 * 
 * 银行
 *
 */
public class BankListResultInfo implements Serializable {

	/**
	 * 银行编码
	 */
	public String bankCode;

	/**
	 * 银行名称
	 */
	public String bankName;

}
