/*
 * Redeems a favourable code and lists a user's favourables, both keyed by login_id and user_token.
 * Each method builds a fresh param, sends it through a new FavourablesAPI and parses the reply
 * with JsonUtils only when validateMessage accepts it. Request and parse exceptions propagate. The
 * param, list-param and API fields are reassigned per call and keep only the latest request.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.FavourablesAPI;
import com.jalsalia.sdk.middleware.model.FavourablesListResult;
import com.jalsalia.sdk.middleware.model.FavourablesResult;
import com.jalsalia.sdk.middleware.param.FavourablesListParam;
import com.jalsalia.sdk.middleware.param.FavourablesParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

import java.util.ArrayList;

public class FavourablesService extends BaseService {

    private FavourablesParam param;
    private FavourablesListParam paramList;
    private FavourablesAPI api;
    private Context context;

    public FavourablesService(Context context) {
        this.context = context;
    }

    /**
     * 优惠券充值
     * 
     * @param user_token
     * @param favourable_code
     * @return
     */
    public FavourablesResult addFavourablesResult(String login_id, String user_token, String favourable_code) throws Exception {
        // Starts as an empty FavourablesResult rather than null, so a rejected reply returns a
        // blank object and callers cannot test for null to spot that failure.
        FavourablesResult favourablesResult = new FavourablesResult();
        api = new FavourablesAPI(context);
        param = new FavourablesParam();

        param.setService("jalsalia.user.favourable.add");
        param.setFields(FavourablesResult.class);
        param.setUser_token(user_token);
        param.setLogin_id(login_id);
        param.setFavourable_code(favourable_code);
        jsonData = api.addFavourablesAPI(param);

        if (validateMessage(jsonData)) {
            favourablesResult = (FavourablesResult) JsonUtils.parseJson2Obj(jsonData, FavourablesResult.class);
        }
        // Logged after parsing, so a parse exception skips this line, while a rejected reply is
        // still logged.
        MyLog.debug(getClass(), "addFavourablesResult >>" + jsonData);
        return favourablesResult;
    }

    /**
     * 获取优惠券列表
     * 
     * @param user_token
     * @return
     * @throws Exception
     */
    public ArrayList<FavourablesListResult> getFavourablesResult(String login_id, String user_token) throws Exception {
        ArrayList<FavourablesListResult> favourablesResultList = null;
        api = new FavourablesAPI(context);
        paramList = new FavourablesListParam();
        paramList.setService("jalsalia.user.favourables.get");
        paramList.setFields(FavourablesListResult.class);
        paramList.setUser_token(user_token);
        paramList.setLogin_id(login_id);
        jsonData = api.getFavourablesAPI(paramList);

        if (validateMessage(jsonData)) {
            // Parsed as a list, so the reply must hold an array of FavourablesListResult items;
            // null is returned when validation rejects it.
            favourablesResultList = JsonUtils.parseJson2List(jsonData, FavourablesListResult.class);
        }
        return favourablesResultList;

    }

}
