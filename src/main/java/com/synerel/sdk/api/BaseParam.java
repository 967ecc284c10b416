package com.synerel.sdk.api;

/**
 * 接口请求参数基类。子类的每个非空字段按其Java名作为请求参数发送（见ParametersUtils）。
 */
public class BaseParam {

	/** 设备id */
	public String marsCid;
}
