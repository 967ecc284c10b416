/*
 * Fetches the payment types available to a user for a given address and area, parsed as a list of
 * PayTypeResult.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.PayTypeAPI;
import com.jalsalia.sdk.middleware.model.PayTypeResult;
import com.jalsalia.sdk.middleware.param.PayTypeParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

import java.util.ArrayList;

public class PayTypeService extends BaseService {
    private Context context;
    private PayTypeAPI api;
    private PayTypeParam parem;

    public PayTypeService(Context context) {
        this.context = context;
    }

    /**
     * 用户获取支付方式列表
     */
    public ArrayList<PayTypeResult> getPayTyles(String user_token, String address_id, String area_id) {
        // Sends the android client type together with the user token, address and area, and logs
        // the raw reply before validation. Returns the parsed list, or null when the request
        // throws or validateMessage rejects the reply.
        ArrayList<PayTypeResult> result = null;
        api = new PayTypeAPI(context);
        parem = new PayTypeParam();
        parem.setService("platform.paytype.get");
        parem.setClient_type("android");
        parem.setUser_token(user_token);
        parem.setAddress_id(address_id);
        parem.setArea_id(area_id);
        try {
            jsonData = api.getPayTyles(parem);
            MyLog.debug(getClass(), jsonData);
            if (validateMessage(jsonData)) {
                result = JsonUtils.parseJson2List(jsonData, PayTypeResult.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
