/*
 * Gift card broadcast action names, each built from this class's fully qualified name, a dot and
 * the constant's own name.
 */
package com.synerel.sdk.vippms;

/**
 * 礼品卡广播常量
 */
public class GiftCardActionConstants {
    private static final String PREFIX = GiftCardActionConstants.class.getName() + ".";

    /**
     * 礼品卡数据刷新
     */
    public static final String GIFTCARD_REFRESH = PREFIX + "GIFTCARD_REFRESH";

    /**
     * 礼品卡使用状态变化
     */
    public static final String GIFTCARD_STATE_CHANGED = PREFIX + "GIFTCARD_STATE_CHANGED";
}
