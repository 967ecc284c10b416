/*
 * Redeems a card code and fetches the user's gift card result, both keyed by user_token. Each
 * method builds a fresh param, sends it through a new GiftsAPI kept in a field, and parses the
 * reply only when validateMessage accepts it. Exceptions propagate.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.GiftsAPI;
import com.jalsalia.sdk.middleware.model.GiftsListResult;
import com.jalsalia.sdk.middleware.model.GiftsResult;
import com.jalsalia.sdk.middleware.param.GiftsListParam;
import com.jalsalia.sdk.middleware.param.GiftsParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

public class GiftsService extends BaseService {

    private GiftsParam param;
    private GiftsListParam paramList;
    private GiftsAPI api;
    private Context context;

    public GiftsService(Context context) {
        this.context = context;
    }

    /**
     * 礼品卡充值
     * 
     * @param user_token
     * @param favourable_code
     * @return
     */
    public GiftsResult addGiftsResult(String user_token, String favourable_code) throws Exception {
        GiftsResult giftsResult = null;
        api = new GiftsAPI(context);
        param = new GiftsParam();

        // Uses the same service name as FavourablesService.addFavourablesResult, but sends no
        // login_id.
        param.setService("jalsalia.user.favourable.add");
        param.setFields(GiftsResult.class);
        param.setUser_token(user_token);
        param.setFavourable_code(favourable_code);

        jsonData = api.addGiftsAPI(param);
        if (validateMessage(jsonData)) {
            giftsResult = (GiftsResult) JsonUtils.parseJson2Obj(jsonData, GiftsResult.class);
        }
        // Logged whether or not validation passed; a parse exception skips it.
        MyLog.debug(GiftsService.class, "addGiftsResult: " + jsonData);
        return giftsResult;
    }

    /**
     * 获取礼品卡列表
     * 
     * @param user_token
     * @return
     * @throws Exception
     */
    public GiftsListResult getGiftsResult(String user_token) throws Exception {
        GiftsListResult giftsResultList = null;
        api = new GiftsAPI(context);
        paramList = new GiftsListParam();
        paramList.setService("jalsalia.user.giftcard.get");
        paramList.setFields(GiftsListResult.class);
        paramList.setUser_token(user_token);

        jsonData = api.getGiftsAPI(paramList);
        if (validateMessage(jsonData)) {
            giftsResultList = (GiftsListResult) JsonUtils.parseJson2Obj(jsonData, GiftsListResult.class);
            // A money value of exactly "0" maps to null, the same value as a rejected reply, and
            // returns before the debug log. For example, "0.00" is not equal to "0", so that
            // result is returned as is.
            if (giftsResultList.money.equals("0")) {
                return null;
            }
        }
        MyLog.debug(GiftsService.class, "giftsResultList->" + jsonData);
        return giftsResultList;
    }
}
