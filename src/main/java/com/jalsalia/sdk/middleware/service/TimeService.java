/*
 * Calls startup-related endpoints: server time, app start info in two forms, and the menu version.
 * Each method builds its own param object with a service name and sends it through a new TimeAPI
 * bound to the stored Context. The reply is stored in the inherited jsonData field and parsed into
 * a result model when validateMessage accepts it; otherwise the method returns null. getSerTime
 * differs: it returns the raw reply text without parsing.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.TimeAPI;
import com.jalsalia.sdk.middleware.model.AppStartInfoResult;
import com.jalsalia.sdk.middleware.model.NewAppMenuResult;
import com.jalsalia.sdk.middleware.model.NewAppStartInfoResult;
import com.jalsalia.sdk.middleware.param.AppStartInfoParam;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.NewAppStartInfoParam;
import com.jalsalia.sdk.middleware.param.TimeParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

public class TimeService extends BaseService {

    private Context context;

    public TimeService(Context context) {
        this.context = context;
    }

    public String getSerTime() throws Exception {
        String result = null;
        TimeAPI api = new TimeAPI(context);
        TimeParam param = new TimeParam();
        param.setService("jalsalia.shop.utils.time");
        jsonData = api.getTime(param);
        if (SdkConfig.self().isDebug()) {
            MyLog.debug(getClass(), "TimeService getSerTime : " + jsonData);
        }
        // Both branches keep the raw reply, so the caller receives the server text even when
        // validateMessage rejects it and must read the time out of it.
        if (validateMessage(jsonData)) {
            result = jsonData;
        } else {
            result = jsonData;
        }
        return result;
    }

    public AppStartInfoResult getAppStartInfo(String resolution) throws Exception {
        AppStartInfoResult result = null;
        AppStartInfoParam param = new AppStartInfoParam();
        param.setResolution(resolution);
        param.setClient("android");
        param.setFields(AppStartInfoResult.class);
        // getAppStartInfo and getNewAppStartInfo use the same service name. They differ in the
        // param class, in the values sent (resolution here; user and area id there) and in the
        // result model.
        param.setService("platform_appstartup_info_get");
        TimeAPI api = new TimeAPI(context);
        jsonData = api.getAppStartInfo(param);
        if (SdkConfig.self().isDebug()) {
            MyLog.info(getClass(), "getAppStartInfo jsonData: " + jsonData);
        }
        if(validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, AppStartInfoResult.class);
        }
        return result;
    }

    public NewAppStartInfoResult getNewAppStartInfo(String user_id, String areaId) throws Exception {
        NewAppStartInfoResult result = null;
        NewAppStartInfoParam param = new NewAppStartInfoParam();
        param.setClient("android");
        param.setFields(NewAppStartInfoResult.class);
        param.setService("platform_appstartup_info_get");
        param.setUser_id(user_id);
        // When Utils.isNull reports the area id as missing, a fixed default is sent in its place.
        if (Utils.isNull(areaId)) {
            areaId = "104104";
        }
        param.setArea_id(areaId);
        TimeAPI api = new TimeAPI(context);
        jsonData = api.getNewAppStartInfo(param);
        if (SdkConfig.self().isDebug()) {
            MyLog.info(getClass(), "getAppStartInfo jsonData: " + jsonData);
        }
        if(validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, NewAppStartInfoResult.class);
        }
        return result;
    }

    public NewAppMenuResult getNewAppMenu() throws Exception {
        NewAppMenuResult result = null;
        BaseParam param = new BaseParam();
        param.setFields(NewAppMenuResult.class);
        param.setService("platform.menu.version.get");
        TimeAPI api = new TimeAPI(context);
        jsonData = api.getNewAppMenu(param);
        // The reply is logged at error level on every call, not only when debug is on.
        MyLog.error(getClass(), jsonData);
        if(validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, NewAppMenuResult.class);
        }
        return result;
    }

}
