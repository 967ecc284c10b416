package com.synerel.sdk.logistics.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取订单的物流信息
 */
public class GetLogisticsParam extends VipBaseSecretParam {
    /**
     * 订单号
     */
    public String ordersn;
}
