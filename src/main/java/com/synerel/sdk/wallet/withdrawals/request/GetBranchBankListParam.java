package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 银行支行列表
 *
 */
public class GetBranchBankListParam extends VipBaseSecretParam {
	
	/**
	 * 地区编码
	 */
	public String areaCode;
	
	/**
	 * 城市编码
	 */
    public String cityCode;

    /**
	 * 银行编码
	 */
    public String bankCode;

}
