/*
 * Describes one payment method. key is its machine identifier and title is its display name, with
 * type, content and parent as further strings. The "payment name" accessors read and write title,
 * and the "English name" accessors read and write key.
 */
package com.drarotor.fashion.entity;

import java.io.Serializable;

/**
 * @ClassName: PaymentEntity
 */
public class PaymentEntity implements Serializable {

    public static final String KEY_WXPAY = "wxpay";
    public static final String KEY_ALIPAY = "alipay";
    public static final String KEY_UNIONPAY = "unionpay";
    public static final String KEY_VPAL_PREFIX = "vpal";

    public String key;
    public String title;
    public String type;
    public String content;
    public String parent;

    public String getPaymentName() {
        return title;
    }

    public void setPaymentName(String paymentName) {
        this.title = paymentName;
    }

    /**
     * Returns key, which is compared against constants such as KEY_ALIPAY or KEY_WXPAY.
     */
    public String getPaymentEnglishName() {
        return key;
    }

    public void setPaymentEnglishName(String paymentName) {
        this.key = paymentName;
    }
}
