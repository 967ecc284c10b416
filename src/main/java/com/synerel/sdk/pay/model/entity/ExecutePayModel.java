/*
 * Holds the orders string used as a POST parameter; the no-argument constructor leaves orders
 * null.
 */
package com.synerel.sdk.pay.model.entity;

/**
 * POST参数
 *
 */
public class ExecutePayModel {
    public String orders;

    public ExecutePayModel() {
    }

    public ExecutePayModel(String orders) {
        this.orders = orders;
    }
}
