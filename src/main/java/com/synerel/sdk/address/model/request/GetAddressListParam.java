package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取地址列表参数，只带用户凭证。
 */
public class GetAddressListParam extends VipBaseSecretParam {
}
