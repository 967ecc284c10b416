/*
 * Checks an ID number against a user and receiver, and reads the stored check status. Instead of a
 * typed param class, each method puts the service name in a plain BaseParam, wraps it in
 * ParametersUtils, adds named string parameters, and passes the built request URL to
 * IDCardAPI.doGet. The reply is parsed into IDCardResult only when validateMessage accepts it,
 * else null is returned. Exceptions propagate.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.IDCardAPI;
import com.jalsalia.sdk.middleware.model.IDCardResult;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.util.JsonUtils;

public class IDCardService extends BaseService {

    private Context context;

    public IDCardService(Context context) {
        this.context = context;
    }

    public IDCardResult verifyIDCard(String user_id, String receiver, String id_number) throws Exception {
        IDCardAPI idCardApi = new IDCardAPI(context);
        IDCardResult verifyResult = null;
        BaseParam p = new BaseParam();
        p.setService("mobile.users.idcard.verify");
        ParametersUtils params = new ParametersUtils(p);
        params.addStringParam("user_id", user_id);
        params.addStringParam("receiver", receiver);
        params.addStringParam("id_number", id_number);
        // Declared locally, so this reply shadows the inherited jsonData field and leaves that
        // field unchanged.
        String jsonData = idCardApi.doGet(params.getReqURL());
        if (validateMessage(jsonData)) {
            verifyResult = (IDCardResult) JsonUtils.parseJson2Obj(jsonData, IDCardResult.class);
        }
        return verifyResult;
    }

    public IDCardResult getIDCard(String user_id, String receiver) throws Exception {
        IDCardAPI idCardApi = new IDCardAPI(context);
        IDCardResult verifyResult = null;
        BaseParam p = new BaseParam();
        // Same flow as verifyIDCard, with the status service name and no id_number parameter.
        p.setService("mobile.users.idcard.status");
        ParametersUtils params = new ParametersUtils(p);
        params.addStringParam("user_id", user_id);
        params.addStringParam("receiver", receiver);
        String jsonData = idCardApi.doGet(params.getReqURL());
        if (validateMessage(jsonData)) {
            verifyResult = (IDCardResult) JsonUtils.parseJson2Obj(jsonData, IDCardResult.class);
        }
        return verifyResult;
    }
}
