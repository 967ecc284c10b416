package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取用户全部订单，只带用户的token和secret
 */
public class GetOrderAllParam extends VipBaseSecretParam {
}
