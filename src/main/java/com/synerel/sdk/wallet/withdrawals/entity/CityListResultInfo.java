package com.synerel.sdk.wallet.withdrawals.entity;

import java.io.Serializable;

/**
 * 
 * 城市
 *
 */
public class CityListResultInfo implements Serializable {

	/**
	 * 城市编码
	 */
	public String cityCode;

	/**
	 * 城市名称
	 */
	public String cityName;

}
