/*
 * Fields for changing an order's payment: order number, payment type and payment id, next to the
 * inherited user fields.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 修改订单的支付方式
 */
public class PostEditOrderPaymentParam extends VipBaseSecretParam {
    public String orderSn;
    public String payType;
    public String payId;
}
