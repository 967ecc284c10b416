/*
 * Request fields for loading the cart: warehouse, channel, source and the three fields of the
 * discount in use.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取购物车参数。
 */
public class GetCartParam extends VipBaseSecretParam {
    public String warehouse;
    public String vipChannel;
    public String source;
    /**
     * 当前使用的优惠：类型、礼品卡id、优惠券号
     */
    public String couponType;
    public String favourableId;
    public String brandCoupon;
}
