/*
 * Broadcast action for a change in the applied discount, prefixed with this class's full name.
 */
package com.synerel.sdk.vippms;

/**
 * 优惠(券+礼品卡)广播常量
 */
public class VipPMSActionConstants {
    private static final String PREFIX = VipPMSActionConstants.class.getName() + ".";

    /**
     * 当前使用的优惠发生变化
     */
    public static final String PMS_USE_STATE_CHANGED = PREFIX + "PMS_USE_STATE_CHANGED";
}
