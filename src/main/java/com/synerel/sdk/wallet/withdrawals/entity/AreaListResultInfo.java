package com.synerel.sdk.wallet.withdrawals.entity;

import java.io.Serializable;

/**
 * 
 * 省份（地区）
 *
 */
public class AreaListResultInfo implements Serializable {

	/**
	 * 地区编码
	 */
	public String areaCode;

	/**
	 * 地区名称
	 */
	public String areaName;

}
