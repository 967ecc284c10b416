package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 市列表
 *
 */
public class GetCityListParam extends VipBaseSecretParam {
	
	/**
	 * 父级区域代码
	 */
	public String areaCode;

}
