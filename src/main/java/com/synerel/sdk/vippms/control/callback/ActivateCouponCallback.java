package com.synerel.sdk.vippms.control.callback;

/**
 * 激活优惠券页面关闭回调
 */
public interface ActivateCouponCallback {
    /**
     * 激活了优惠券
     */
    public void onCouponActivated(ActivatedCouponInfo activatedCouponInfo);

    /**
     * 没有激活直接返回
     */
    public void onUserCancel();
}
