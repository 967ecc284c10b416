/*
 * Request fields for fetching checkout amounts: the signed base parameters plus warehouse, source,
 * areaId, couponType, favourableId and brandCoupon.
 */
package com.synerel.sdk.checkout.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取结算金额信息的请求参数
 */
public class CheckoutInfoParam extends VipBaseSecretParam {
    public String warehouse;
    public String source;
    /**
     * 收货地址的区域ID
     */
    public String areaId;
    public String couponType;
    public String favourableId;
    public String brandCoupon;
}
