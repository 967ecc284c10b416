package com.synerel.sdk.vippms.control.callback;

/**
 * 判断是否有可用优惠(券或礼品卡)
 */
public interface CheckUsablePMSCallback {
    /**
     * @param hasUsablePMS 是否有可用优惠
     * @param data         依次为可用优惠券列表、礼品卡数据，可能为null
     */
    public void callback(boolean hasUsablePMS, Object... data);
}
