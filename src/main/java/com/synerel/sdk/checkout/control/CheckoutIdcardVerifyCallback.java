package com.synerel.sdk.checkout.control;

/**
 * <p>收货人身份证校验结果回调</p>
 */
public interface CheckoutIdcardVerifyCallback {

    /**
     * 校验成功，地址已更新
     */
    public void onSuccess();

    /**
     * 用户取消校验
     */
    public void onCanceled();
}
