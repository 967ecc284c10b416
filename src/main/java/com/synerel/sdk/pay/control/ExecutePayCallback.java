package com.synerel.sdk.pay.control;

import com.synerel.sdk.api.VipAPIStatus;

/**
 * 执行支付的结果回调，每次支付只回调其中一个方法
 */
public interface ExecutePayCallback {

    /**
     * 支付成功
     */
    public void onPaySuccess();

    /**
     * 支付失败
     *
     * @param error       错误信息
     * @param isGtAlipay  是否是担保类支付（弹窗确认）
     */
    public void onPayFailed(VipAPIStatus error, boolean isGtAlipay);

    /**
     * 用户取消支付
     *
     * @param isGtAlipay 是否是担保类支付（弹窗确认）
     */
    public void onUserCanceled(boolean isGtAlipay);
}
