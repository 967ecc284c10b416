/*
 * Holds the Alipay pay string in data; getPayString reads through data and throws
 * NullPointerException when data is missing.
 */
package com.drarotor.fashion.business;

/**
 * 支付宝支付串，直接交给支付宝 SDK。
 */
public class GenOrderSignResponse extends BaseBusinessResponse {

    public OrderSignEntity data;

    public static class OrderSignEntity {
        public String payString;
    }

    public String getCode() {
        return ("" + this.code);
    }

    public String getPayString() {
        return data.payString;
    }
}
