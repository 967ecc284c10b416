/*
 * Fetches freight data with no user input: one FreightParam carrying the service name and result
 * class goes through a new FreightAPI, and the reply is parsed only when validateMessage accepts
 * it, else null is returned. Exceptions propagate.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.FreightAPI;
import com.jalsalia.sdk.middleware.model.FreightResult;
import com.jalsalia.sdk.middleware.param.FreightParam;
import com.jalsalia.sdk.util.JsonUtils;

public class FreightService extends BaseService {

    private Context context;

    public FreightService(Context context) {
        this.context = context;
    }

    /**
     * 运费
     * 
     * @return
     * @throws Exception
     */
    public FreightResult getFreight() throws Exception {
        FreightResult freightResult = null;
        FreightAPI api = new FreightAPI(context);
        FreightParam param = new FreightParam();
        param.setService("platform.product.freight.get");
        param.setFields(FreightResult.class);
        jsonData = api.getFreight(param);
        if (validateMessage(jsonData)) {
            // The reply is trimmed only for parsing; validateMessage saw the untrimmed text.
            freightResult = (FreightResult) JsonUtils.parseJson2Obj(jsonData.trim(), FreightResult.class);
        }
        return freightResult;
    }
}
