/*
 * Coupon broadcast action names, each built from this class's fully qualified name, a dot and the
 * constant's own name.
 */
package com.synerel.sdk.vippms;

/**
 * 优惠券广播常量
 */
public class CouponActionConstants {
    private static final String PREFIX = CouponActionConstants.class.getName() + ".";

    /**
     * 优惠券列表刷新
     */
    public static final String COUPON_LIST_REFRESH = PREFIX + "COUPON_LIST_REFRESH";

    /**
     * 优惠券使用状态变化
     */
    public static final String COUPON_USE_STATE_CHANGED = PREFIX + "COUPON_USE_STATE_CHANGED";
}
