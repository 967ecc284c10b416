/*
 * Query for one order's return detail, keyed by order number.
 */
package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取订单的退货详情
 */
public class ReturnDetailParam extends VipBaseSecretParam {
    public String ordersn;
}
