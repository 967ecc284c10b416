package com.synerel.sdk.vippms.control.callback;

import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * 判断是否有可用优惠券
 */
public interface CheckUsableCouponCallback {
    /**
     * @param hasUsableCoupon 是否有可用优惠券
     * @param data            可用优惠券，没有时为null
     */
    public void callback(boolean hasUsableCoupon, List<CouponItem> data);
}
