package com.synerel.sdk.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 激活优惠券参数。
 */
public class PostActivateCouponParam extends VipBaseSecretParam {
    /**
     * 优惠券券号
     */
    public String couponSn;
}
