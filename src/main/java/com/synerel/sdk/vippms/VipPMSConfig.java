/*
 * Mutable static switches for the discount module; PMSBaseTabActivity reads useActivateCoupon to
 * decide on the activate entry.
 */
package com.synerel.sdk.vippms;

/**
 * 优惠模块配置
 */
public class VipPMSConfig {

    private VipPMSConfig() {
    }

    /**
     * 是否使用新的可用优惠券接口(可用/不可用两组，可多选)
     */
    public static boolean useNewUsableCouponAPI = false;

    /**
     * 选择优惠券时是否提供激活优惠券入口
     */
    public static boolean useActivateCoupon = true;
}
