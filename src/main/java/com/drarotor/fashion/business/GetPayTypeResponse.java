/*
 * Holds the payment-method reply. code comes from the base class, and data wraps the PaymentEntity
 * list that getPaymentList returns.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.PaymentEntity;

import java.util.ArrayList;

public class GetPayTypeResponse extends BaseBusinessResponse {

    public PaymentTypeEntity data;

    public String getCode() {
        // Concatenating with "" turns the code into text, so a code of 1 becomes "1".
        return ("" + this.code);
    }

    public ArrayList<PaymentEntity> getPaymentList() {
        // Throws NullPointerException when data was never set, for example for a reply without a
        // data object.
        return this.data.list;
    }

    public static class PaymentTypeEntity {
        public ArrayList<PaymentEntity> list;
    }
}
