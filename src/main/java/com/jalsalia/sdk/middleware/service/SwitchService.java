/*
 * Reads feature switches from the server. It sends one or more switch codes through SwitchAPI and
 * parses the reply into a SwitchResult, or returns null when validateMessage rejects the reply.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.SwitchAPI;
import com.jalsalia.sdk.middleware.model.SwitchResult;
import com.jalsalia.sdk.middleware.param.SwitchParam;
import com.jalsalia.sdk.util.JsonUtils;

public class SwitchService extends BaseService {
    public static final String SCORE_CODE = "ANDROID_SCORING_SWITCH";

    public static final String FAVOR_NEW_UI_CODE = "FAVOURITE_USE_NEW_UI";

    /**
     * ALL_SWITCH_CODE 开关集合
     */
    public static final String ALL_SWITCH_CODE = SCORE_CODE + ", " + FAVOR_NEW_UI_CODE;

    public static final String ACS_FOR_PRODUCT_SWITCH_CODE = "PRODUCT_DETAIL_CUSTOMER_SERVICE_SWITCH";

    private Context context;

    public SwitchService(Context context) {
        this.context = context;
    }

    /**
     * @param codes 使用SCORE_CODE 或 ALL_SWITCH_CODE 等。 使用多个codes，中间逗号分割 如：ALL_SWITCH_CODE；为null时使用ALL_SWITCH_CODE
     */
    public SwitchResult getSwitches(String codes) throws Exception {
        SwitchResult result = null;

        SwitchParam param = new SwitchParam();
        param.setService("jalsalia.user.switches.get");
        param.setFields(SwitchResult.class);
        // A null argument requests the codes in ALL_SWITCH_CODE. An empty string is sent
        // unchanged.
        param.setCode(codes == null ? ALL_SWITCH_CODE : codes);

        SwitchAPI api = new SwitchAPI(context);
        String jsonData = api.getScoreSwitch(param);

        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, SwitchResult.class);
        }

        return result;
    }
}
