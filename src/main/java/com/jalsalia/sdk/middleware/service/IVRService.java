/*
 * Submits a card payment check: ivr fills an IVRParam with card, amount, holder, reference and
 * token fields, sends it through an IVRAPI, logs the reply and parses it into IVRResult. Unlike
 * the other services, it never calls validateMessage, so whatever the reply holds is parsed and
 * returned.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.IVRAPI;
import com.jalsalia.sdk.middleware.model.IVRResult;
import com.jalsalia.sdk.middleware.param.IVRParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

public class IVRService extends BaseService {

    /**
     * Static and set by the constructor, so each new IVRService replaces it for every caller. The
     * static ivr method needs an instance to have been constructed first; otherwise it builds
     * IVRAPI with a null Context.
     */
    private static Context context;

    public IVRService(Context context) {
        IVRService.context = context;
    }

    /**
     * IVR
     * 
     * @param cardNo
     * @param amount
     * @param cardHolderName
     * @param value
     * @param cardHolderId
     * @param externalRefNumber
     * @param user_token
     * @throws Exception
     */
    public static IVRResult ivr(String cardNo, double amount, String cardHolderName, String value, String cardHolderId, String externalRefNumber, String user_token)
            throws Exception {

        IVRParam ivrParam = new IVRParam();
        IVRAPI ivrAPI = new IVRAPI(context);
        ivrParam.setService("jalsalia.shop.order.paytobankcheck");
        ivrParam.setFields(IVRResult.class);

        ivrParam.setCardNo(cardNo);
        ivrParam.setAmount(amount);
        ivrParam.setCardHolderId(cardHolderId);
        ivrParam.setCardHolderName(cardHolderName);
        ivrParam.setValue(value);
        ivrParam.setExternalRefNumber(externalRefNumber);
        ivrParam.setUser_token(user_token);

        String jsonData = ivrAPI.ivr(ivrParam);
        MyLog.debug(IVRService.class, jsonData);
        IVRResult ivrResult = (IVRResult) JsonUtils.parseJson2Obj(jsonData, IVRResult.class);

        return ivrResult;
    }

}
