/*
 * Usable-coupon request fields: supplier and warehouse on top of the inherited base parameters.
 */
package com.synerel.sdk.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取可用优惠券参数。
 */
public class GetUsableCouponParam extends VipBaseSecretParam {
    public String supplierId;
    public String warehouse;
}
