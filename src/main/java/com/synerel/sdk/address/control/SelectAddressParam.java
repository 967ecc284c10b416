package com.synerel.sdk.address.control;

/**
 * 进入选择地址页面的参数
 */
public class SelectAddressParam {
}
