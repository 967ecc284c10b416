/*
 * Coupon screen navigation; opening the activation screen delegates to that activity's static
 * starter.
 */
package com.synerel.sdk.vippms.control;

import android.content.Context;

import com.synerel.sdk.vippms.ui.activity.ActivateCouponActivity;

/**
 * 优惠券界面流程
 */
public class CouponFlow {

    /**
     * 进入输入券号激活页面
     */
    public void enterActivateCoupon(Context context) {
        ActivateCouponActivity.startMe(context);
    }
}
