/*
 * Fetches the payment methods and payment tips for an order amount, suppliers and delivery
 * address, and hands back only the inner data part of the reply.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.PayAdvTipsAPI;
import com.jalsalia.sdk.middleware.model.PayListTipsResult;
import com.jalsalia.sdk.middleware.param.PayListTipsParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

public class PayListTipsService extends BaseService {
    private Context context;
    private PayAdvTipsAPI api;
    private PayListTipsResult paymentParam;
    private PayListTipsParam parem;

    public PayListTipsService(Context context) {
        this.context = context;
    }

    /**
     * 付款和付款提示
     */
    public PayListTipsResult.PayListTipsContent getPayListTipsList(double money, String suppliers, String user_token
            , String address_id, String area_id, boolean filter_cash_on_delivery) throws Exception {
        // Returns payResult.getData(), or null when the reply is rejected, parses to null or
        // carries no data. Exceptions from the request or parsing propagate to the caller.
        PayListTipsResult.PayListTipsContent result = null;
        api = new PayAdvTipsAPI(context);
        parem = new PayListTipsParam();

        parem.setService("mobile.pay.paymentandpaytips.get");
        parem.setClient_type("android");
        parem.setUser_token(user_token);
        parem.setSuppliers(suppliers);
        parem.setMoney(money);
        parem.setAddress_id(address_id);
        parem.setArea_id(area_id);

        if (filter_cash_on_delivery) {
            // The flag is set only when it is true, so false leaves the parameter at whatever
            // PayListTipsParam holds by default.
            parem.setFilter_cash_on_delivery(filter_cash_on_delivery);
        }

        jsonData = api.getPayAdvTipsList(parem);
        MyLog.debug(getClass(), jsonData);
        if (validateMessage(jsonData)) {
            PayListTipsResult payResult = JsonUtils.parseJson2Obj(jsonData, PayListTipsResult.class);
            if (payResult != null && payResult.getData() != null) {
                result = payResult.getData();
            }
        }
        return result;
    }

}
