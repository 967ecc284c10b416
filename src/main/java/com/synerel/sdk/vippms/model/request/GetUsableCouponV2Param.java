/*
 * Same supplier and warehouse fields as GetUsableCouponParam, kept as a separate type for the new
 * API.
 */
package com.synerel.sdk.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取可用及不可用优惠券参数(新接口)。
 */
public class GetUsableCouponV2Param extends VipBaseSecretParam {
    public String supplierId;
    public String warehouse;
}
