/*
 * Opens the cart screens: one call starts the main cart activity, and the other starts the captcha
 * flow, which adds the given size to the cart and reports the outcome through the supplied
 * callback.
 */
package com.synerel.sdk.cart.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cart.ui.AddToCartCaptchaFlow;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;

/**
 * 购物车界面流程
 */
public class CartFlow {

    /**
     * 打开购物车
     */
    public void enterCart(Context context) {
        CartMainActivity.startMe(context);
    }

    /**
     * 弹出验证码，确认后加入购物车
     *
     * @param data 带有"sizeId"、"sizeNum"
     */
    public void confirmAddToCart(Context context, Intent data, ConfirmAddToCardCallback callback) {
        AddToCartCaptchaFlow.startMe(context, data, callback);
    }
}
