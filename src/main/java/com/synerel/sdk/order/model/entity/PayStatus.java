/*
 * Maps order payment states to server key strings; PAID_STATUS, the only constant, has key "1".
 */
package com.synerel.sdk.order.model.entity;

/**
 * 订单的支付状态（Order.payStatus）
 */
public enum PayStatus {
    /**
     * 已支付
     */
    PAID_STATUS("1");

    private String key;

    PayStatus(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
