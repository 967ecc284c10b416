package com.synerel.sdk.pay.model.entity;

import android.content.Context;

/**
 * 用户选定的支付方式，供结算、订单模块创建订单及修改支付方式时使用
 */
public interface SelectedPayTypeInfo {

    /**
     * 是否货到付款
     */
    public boolean isCod();

    /**
     * 网络参数：支付ID（银行ID）
     */
    public String getPayIdForNetwork();

    /**
     * 网络参数：货到付款的付款方式
     */
    public String getPaymentWayForNetwork();

    /**
     * 网络参数：支付方式
     */
    public String getPayTypeForNetwork();

    /**
     * 本地支付方式，见PayConstants.PAY_TYPE
     */
    public int getPayType();

    /**
     * 显示用的支付方式名称
     */
    public String getPayTypeName(Context context);
}
