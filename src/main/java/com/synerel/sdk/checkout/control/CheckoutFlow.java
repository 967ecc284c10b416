/*
 * Default navigation for checkout: both enterCheckout variants start CheckoutMainActivity, the
 * second carrying the overseas goods. The ID card check is delegated to ValidateIdCardFlow with
 * the caller's intent and callback.
 */
package com.synerel.sdk.checkout.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cart.ui.ValidateIdCardFlow;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;

/**
 * <p>结算流程的默认实现</p>
 */
public class CheckoutFlow implements ICheckoutFlow {
    
    @Override
    public void enterCheckout(Context context) {
        CheckoutMainActivity.startMe(context);
    }
    
    @Override
    public void enterCheckout(Context context, HaitaoGoodsInfo info) {
        CheckoutMainActivity.startMe(context,info);
    }    
    
    @Override
    public void enterCheckoutIdCardVerify(Context context, Intent intent,CheckoutIdcardVerifyCallback callback) {
        ValidateIdCardFlow.startMe(context, intent,callback);
    }
}
