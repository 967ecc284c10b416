/*
 * Builds the URL for the order payment service from the orders, operation, payment type and bank,
 * without sending any request.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.middleware.param.PayOrderParam;
import com.jalsalia.sdk.util.SdkConfig;

public class PayOrderService extends BaseService {
    private Context context;
    private PayOrderParam parem;

    public PayOrderService(Context context) {
        this.context = context;
    }

    /**
     * 用户进行订单支付
     */
    public String getPayOrderUrl(String orders, String operate, String pay_type, String bank_id) {
        // Each value is stored on PayOrderParam and then added by name to ParametersUtils, which
        // produces the URL against the prefix SdkConfig returns for this param. The reserved value
        // is always the fixed text {os=android}, and any exception makes the method return null.
        String result = null;
        parem = new PayOrderParam();
        parem.setService("platform.mobile.order.pay");
        parem.setOperate(operate);
        parem.setOrders(orders);
        parem.setPay_type(pay_type);
        parem.setBank_id(bank_id);
        parem.setReserved("{os=android}");
        try {
            ParametersUtils params = new ParametersUtils(parem);
            params.addStringParam("operate", parem.getOperate());
            params.addStringParam("orders", parem.getOrders());
            params.addStringParam("pay_type", parem.getPay_type());
            params.addStringParam("bank_id", parem.getBank_id());
            params.addStringParam("reserved", parem.getReserved());

            result = params.getIntermediateReqURL(SdkConfig.self().getApiUrlPrefix(parem));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
