/*
 * Names the payment-type codes an Order's payType can hold. is compares a key with
 * ObjectUtils.equals. onlyUsePurse treats an order as paid by wallet alone when isUsePurse holds
 * and either its payTypeName is empty or its payType is NO_NEED_TO_PAY "0".
 */
package com.synerel.sdk.order.model.entity;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.ObjectUtils;

/**
 * 支付类型状态
 */
public enum PayTypeStatus {
    /**
     * 表示不需要付款
     */
    NO_NEED_TO_PAY("0"),
    /**
     * 货到付款
     */
    PAY_ON_DELIVERY_SATATUS("8"),
    /**
     * （比如：积分兑换，金额可以直接抵消的。则不需要再次付款）
     */
    PAY_CARD("-2");

    private String key;

    PayTypeStatus(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean is(String payType) {
        return ObjectUtils.equals(key, payType);
    }

    public static String getDisplayPayType(Order order) {
        // Gives an empty string for a null order, and otherwise payTypeName as stored, which may
        // be null.
        return order == null ? "" : order.payTypeName;
    }

    /**
     * 只使用了钱包支付
     *
     * @param order
     * @return
     */
    public static boolean onlyUsePurse(Order order) {
        return order != null
                && order.isUsePurse()
                && (TextUtils.isEmpty(order.payTypeName)
                  || NO_NEED_TO_PAY.is(order.payType));
    }
}
