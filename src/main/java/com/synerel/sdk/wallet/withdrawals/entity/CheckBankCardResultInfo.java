package com.synerel.sdk.wallet.withdrawals.entity;

import java.io.Serializable;

/**
 * 
 * 已绑定的提现银行卡
 *
 */
public class CheckBankCardResultInfo implements Serializable {

	/**
	 * 持卡人姓名
	 */
	public String userName;

}
