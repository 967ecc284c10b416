/*
 * Holds the cart counts deserialized into data; the getters read straight through data, so they
 * throw NullPointerException when data was never filled, and getCode renders code as text.
 */
package com.drarotor.fashion.business;

/**
 * 购物车件数：total 为总数，b2c_cart_number 为在线购物袋，o2o_cart_number 为试衣袋。
 */
public class CartnumberResponse extends BaseBusinessResponse {

    public CartNumberEntity data;

    public static class CartNumberEntity {
        public int total;
        public int b2c_cart_number;
        public int o2o_cart_number;
    }

    public String getCode() {
        return ("" + this.code);
    }

    public int getB2c_cart_number() {
        return data.b2c_cart_number;
    }

    public int getO2o_cart_number() {
        return data.o2o_cart_number;
    }
}
