/*
 * Fetches the list of payment channels through PayChannelAPI and parses the reply into one
 * PayChannelListResult.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.PayChannelAPI;
import com.jalsalia.sdk.middleware.model.PayChannelListResult;
import com.jalsalia.sdk.middleware.param.PayChannelParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

public class PayChannelService extends BaseService {
    private Context context;
    private PayChannelAPI api;
    private PayChannelParam parem;

    public PayChannelService(Context context) {
        this.context = context;
    }

    /**
     * 获取支付渠道列表
     */
    public PayChannelListResult getPayChannel() {
        // Only the service name is set on the request. The raw reply is logged before validation,
        // and either an exception or a rejected reply makes the method return null.
        PayChannelListResult result = null;
        api = new PayChannelAPI(context);
        parem = new PayChannelParam();
        parem.setService("mobile.pay.channel.get");
        try {
            jsonData = api.getPayChannel(parem);
            MyLog.debug(getClass(), jsonData);
            if (validateMessage(jsonData)) {
                result = JsonUtils.parseJson2Obj(jsonData, PayChannelListResult.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
