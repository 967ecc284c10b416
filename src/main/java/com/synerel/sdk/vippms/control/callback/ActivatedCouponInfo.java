/*
 * Wraps the activated coupon numbers; the list is stored by reference, not copied.
 */
package com.synerel.sdk.vippms.control.callback;

import java.util.List;

/**
 * 本次激活成功的优惠券券号，按激活顺序
 */
public class ActivatedCouponInfo {

    public List<String> couponSns;

    public ActivatedCouponInfo(List<String> couponSns) {
        this.couponSns = couponSns;
    }
}
