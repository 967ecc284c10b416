/*
 * Single callback that receives the usable coupons and the usable gift card together in one
 * UsablePMSInfo.
 */
package com.synerel.sdk.vippms.control.callback;

/**
 * 返回可用的PMS数量, 优惠券与礼品卡需要分别判断
 * 
 */
public interface CheckUsablePMSCountCallback {

    public void callback(UsablePMSInfo result);
}
