package com.synerel.sdk.checkout.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;

/**
 * <p>结算接口流程定义</p>
 */
public interface ICheckoutFlow {
    
    /**
     * Intent extra key for the address object given to enterCheckoutIdCardVerify.
     */
    public static final String EXTRA_ADDRESS = "address";
        
    /**
     * 跳转到结算
     * @param context
     */
    public void enterCheckout(Context context);
    
    /**
     * 跳转到海淘结算
     * @param context
     * @param info
     */
    public void enterCheckout(Context context, HaitaoGoodsInfo info);
    
    /**
     * 跳转到身份证校验界面
     * @param context
     * @param intent 跳转参数，包含地址对象
     */
    public void enterCheckoutIdCardVerify(Context context, Intent intent, CheckoutIdcardVerifyCallback callback);
}
