/*
 * Orders payment entities by treating every pair as equal: compare always returns 0, so a stable
 * sort such as Collections.sort keeps the input order.
 */
package com.drarotor.fashion.utils;

import com.drarotor.fashion.entity.PaymentEntity;

import java.util.Comparator;

public class PaytypeComparator implements Comparator<PaymentEntity> {
    @Override
    public int compare(PaymentEntity p1, PaymentEntity p2) {
        return 0;
    }
}
