/*
 * One no-argument hook; AlipaySDKExecutor also casts the bound implementer to Activity.
 */
package com.synerel.sdk.pay.otherpay;

/**
 * 支付界面与OtherPayExecutor之间的回调，支付结果分发时通知界面关闭
 */
public interface CallbackForUI {

    public void onPayExecutorCallback();
}
