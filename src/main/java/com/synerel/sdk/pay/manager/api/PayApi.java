/*
 * Builds the pay endpoint URLs by appending a fixed path to PayConstants.API_ROOT; each call
 * builds the string again.
 */
package com.synerel.sdk.pay.manager.api;

import com.synerel.sdk.pay.common.PayConstants;

/**
 * 支付相关的接口
 *
 */
public class PayApi {
    public static String getPayTypeUrl() {
        return PayConstants.API_ROOT + "pay/get_payment_type/v2";
    }

    public static String getBankListUrl() {
        return PayConstants.API_ROOT + "pay/get_bank_list/v1";
    }

    public static String getPayUrl() {
        return PayConstants.API_ROOT + "pay/redirect_to_payment/v1";
    }

    public static String getPayDirectUrl() {
        return PayConstants.API_ROOT + "pay/direct_payment/v1";
    }
}
