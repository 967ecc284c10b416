package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 取消订单
 */
public class CancelOrderParam extends VipBaseSecretParam {
    /**
     * 订单号
     */
    public String ordersn;
    /**
     * 取消理由，见OrderActionConstants.ORDER_CANCEL_REASON
     */
    public String reasonChoice;
}
