/*
 * Holds the UnionPay tn in data; getTn throws NullPointerException when data is missing.
 */
package com.drarotor.fashion.business;

/**
 * 银联支付流水号。
 */
public class GenUnionPayTnResponse extends BaseBusinessResponse {

    public UnionPayTnEntity data;

    public static class UnionPayTnEntity {
        public String tn;
    }

    public String getCode() {
        return ("" + this.code);
    }

    public String getTn() {
        return data.tn;
    }
}
