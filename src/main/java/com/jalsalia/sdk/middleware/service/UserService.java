/*
 * Handles user login, registration, third-party login and binding, profile reads and temporary
 * tokens against the remote user API. Each method builds a param object with a service name and a
 * field list, sends it through a UserAPI bound to the stored Context, and parses the JSON only
 * when validateMessage accepts it; otherwise it returns null, except bindBlog, which returns -1.
 * Most methods reassign the api field and the inherited jsonData field, and several also reassign
 * param, so these fields hold the objects of the latest call. wapLogin and wapRegist let SdkConfig
 * choose between the HTTPS and the plain API call.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.jalsalia.sdk.middleware.api.UserAPI;
import com.jalsalia.sdk.middleware.model.AlipayAccessTokenResult;
import com.jalsalia.sdk.middleware.model.LoginAndRegisterResult;
import com.jalsalia.sdk.middleware.model.NewGiftResult;
import com.jalsalia.sdk.middleware.model.OtherLoginResult;
import com.jalsalia.sdk.middleware.model.TempTokenResult;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.jalsalia.sdk.middleware.param.TempTokenParam;
import com.jalsalia.sdk.middleware.param.ThirdPartyUserParam;
import com.jalsalia.sdk.middleware.param.UserParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.Md5Util;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

import org.json.JSONObject;

public class UserService extends BaseService {

    private UserAPI api;
    private UserParam param;
    private Context context;

    /**
     * This flag chooses how wapLogin parses a successful reply: true gives a UserResult, and false
     * (the default) gives a LoginAndRegisterResult. Because it is static, it applies to every
     * UserService instance.
     */
    public static boolean isOldInterface = false;

    public UserService(Context context) {
        this.context = context;
    }

    public UserResult alipayLogin(String app_data, String ip, String alipayUserId) throws Exception {
        UserResult result = null;

        api = new UserAPI(context);
        param = new UserParam();

        param.setService("jalsalia.user.base.alipayWallet");
        param.setFields(UserResult.class);
        param.setApp_data(app_data);
        param.setIp(ip);

        jsonData = api.alipayLogin(param);
        if (SdkConfig.self().isDebug()) {
            MyLog.info(UserService.class, " jsonData : " + jsonData);
        }
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, UserResult.class);
        }

        // The caller's alipayUserId is not part of the request. It is attached to the parsed
        // result here, and this step is skipped when the reply was rejected.
        if (result != null) {
            result.setAlipay_user_id(alipayUserId);
        }
        return result;
    }

    public AlipayAccessTokenResult getAlipayAccessToken(String trd_uid, String user_token) throws Exception {
        AlipayAccessTokenResult result = null;

        api = new UserAPI(context);
        // This local ThirdPartyUserParam shadows the param field, so this call leaves that field
        // untouched.
        ThirdPartyUserParam param = new ThirdPartyUserParam();
        param.setService("jalsalia.user.base.getThirdPartyInfo");
        param.setFields(AlipayAccessTokenResult.class);
        param.setTrd_uid(trd_uid);
        param.setUser_token(user_token);
        // The third-party type is fixed to a single provider for this lookup.
        param.setThirdparty("ALIPAY");
        jsonData = api.getAlipayAccessToken(param);
        if (SdkConfig.self().isDebug()) {
            MyLog.info(UserService.class, " jsonData : " + jsonData);
        }
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, AlipayAccessTokenResult.class);
        }

        return result;
    }

    /**
     * The method returns Object because the parsed type depends on isOldInterface. Callers must
     * check the type or cast, and they get null when the reply is rejected.
     */
    public Object wapLogin(String username, String password) throws Exception {
        api = new UserAPI(context);
        param = new UserParam();
        param.setService("platform_dragonactivity_user_login");
        param.setFields("jalsalia,vippurchase,vipclub,user_blacklist,wap");
        param.setLogin_id(username);
        // The password is sent as the Md5Util.makeMd5Sum digest of its bytes in the platform
        // default charset, never as plain text. A null password throws a NullPointerException in
        // the String constructor.
        param.setPassword(Md5Util.makeMd5Sum(new String(password).getBytes()));
        // SdkConfig decides on each call whether the HTTPS or the plain login endpoint is used.
        jsonData = SdkConfig.self().isEnableHttps() ? api.loginHttps(param) : api.login(param);
        if (SdkConfig.self().isDebug()) {
            MyLog.debug(UserService.class, "wapLogin:" + jsonData);
        }
        Object result = null;
        if (validateMessage(jsonData)) {
            if (isOldInterface) {
                result = JsonUtils.parseJson2Obj(jsonData, UserResult.class);
            } else {
                result = JsonUtils.parseJson2Obj(jsonData, LoginAndRegisterResult.class);
            }
        }
        return result;
    }

    public OtherLoginResult loginOther(int type, String token) throws Exception {
        OtherLoginResult result = null;

        api = new UserAPI(context);
        param = new UserParam();
        param.setService("jalsalia.user.base.apiLogin");
        param.setFields("user_token,user_secret,user_blacklist,code");
        param.setApi_type(type);
        param.setAccess_key(token);

        jsonData = api.otherAccount(param);
        MyLog.debug(getClass(), jsonData);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, OtherLoginResult.class);
        }

        return result;
    }

    public OtherLoginResult wapLoginOther(int type, String token) throws Exception {
        OtherLoginResult result = null;

        api = new UserAPI(context);
        param = new UserParam();
        // The request has the same shape as in loginOther, but with the wap service name and a
        // different field list. The reply is parsed into the same OtherLoginResult.
        param.setService("platform_dragonactivity_thirdpart_login");
        param.setFields("jalsalia,vippurchase,vipclub,code,user_blacklist");
        param.setApi_type(type);
        param.setAccess_key(token);

        jsonData = api.otherAccount(param);
        MyLog.debug(getClass(), jsonData);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, OtherLoginResult.class);
        }

        return result;
    }

    public int bindBlog(int type, String token, String userToken) throws Exception {
        // This value stays -1 when validateMessage rejects the reply; otherwise the server's code
        // value replaces it.
        int result = -1;

        api = new UserAPI(context);
        param = new UserParam();
        param.setService("jalsalia.user.base.bindUser");
        param.setFields("code");
        param.setApi_type(type);
        param.setAccess_key(token);
        param.setUser_token(userToken);

        jsonData = api.bindBlog(param);
        MyLog.debug(getClass(), jsonData);
        if (validateMessage(jsonData)) {
            JSONObject jo = JSONObjectInstrumentation.init(jsonData);
            // getInt throws a JSONException if the reply has no code that can be read as an
            // integer, and that exception reaches the caller.
            result = jo.getInt("code");
        }

        return result;
    }

    public LoginAndRegisterResult wapRegist(String login_id, String login_type, String use_name, String password, int gender, String birthday, String invite, String verify_token)
            throws Exception {
        LoginAndRegisterResult loginAndRegisterResult = null;

        api = new UserAPI(context);
        param = new UserParam();
        param.setService("platform_dragonactivity_user_register");
        param.setFields("jalsalia,vippurchase,vipclub,wap");
        param.setLogin_id(login_id);
        param.setLogin_type(login_type);
        param.setUse_name(use_name);
        param.setPassword(Md5Util.makeMd5Sum(new String(password).getBytes()));
        param.setGender(gender);
        param.setBirthday(birthday);
        param.setInvite(invite);
        param.setVerify_token(verify_token);
        // As in wapLogin, the password is sent as its Md5Util digest, and SdkConfig picks the
        // HTTPS or the plain endpoint.
        jsonData = SdkConfig.self().isEnableHttps() ? api.registHttps(param) : api.regist(param);
        if (validateMessage(jsonData)) {
            loginAndRegisterResult = JsonUtils.parseJson2Obj(jsonData, LoginAndRegisterResult.class);
        }
        // The reply is logged after parsing here, so a parse exception skips the log.
        if (SdkConfig.self().isDebug()) {
            MyLog.debug(UserService.class, "wapRegist:" + jsonData);
        }


        return loginAndRegisterResult;
    }

    public UserResult getUserBaseInfo(String user_token) throws Exception {
        UserResult result = null;

        api = new UserAPI(context);
        param = new UserParam();
        param.setService("jalsalia.user.baseinfo.get");
        // Two field names are passed, so both id and user_id are requested.
        param.setFields("id", "user_id");
        param.setUser_token(user_token);

        jsonData = api.getUserBaseInfo(param);
        if (SdkConfig.self().isDebug()) {
            MyLog.debug(UserService.class, "getUserBaseInfo:" + jsonData);
        }
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, UserResult.class);
        }

        return result;
    }

    /**
     * This method uses the same service and API call as getUserBaseInfo but requests only
     * valid_mark, so no other UserResult fields are asked for.
     */
    public UserResult getUserIntegral(String user_token) throws Exception {
        UserResult result = null;

        api = new UserAPI(context);
        param = new UserParam();
        param.setService("jalsalia.user.baseinfo.get");
        param.setUser_token(user_token);
        param.setFields("valid_mark");

        jsonData = api.getUserBaseInfo(param);
        if (SdkConfig.self().isDebug()) {
            MyLog.debug(UserService.class, "getUserIntegral: " + jsonData);
        }
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, UserResult.class);
        }

        return result;
    }

    public TempTokenResult getTempToken() throws Exception {
        api = new UserAPI(context);
        TempTokenParam tempTokenParam = new TempTokenParam();
        // The IP sent comes from Utils.getFakeIp, and it is logged on every call regardless of the
        // debug flag.
        tempTokenParam.setIp(Utils.getFakeIp());
        MyLog.debug(UserService.class, "HOST　IP is　" + tempTokenParam.getIp());
        tempTokenParam.setService("jalsalia.user.base.getTempToken");
        tempTokenParam.setFields(TempTokenResult.class);
        tempTokenParam.setSource("app");

        jsonData = api.getTempToken(tempTokenParam);
        if (SdkConfig.self().isDebug()) {
            MyLog.debug(UserService.class, "getTempToken: " + jsonData);
        }
        if (validateMessage(jsonData)) {
            // The parsed token is returned directly; a null return means the reply was rejected.
            return JsonUtils.parseJson2Obj(jsonData, TempTokenResult.class);
        }
        return null;
    }

    // 获取我的礼品卡个数
    public NewGiftResult getGiftCardNum(String user_token) throws Exception {
        // This method uses local api and param objects and sets no field list, so it leaves the
        // shared fields and jsonData untouched.
        NewGiftResult result = null;

        UserAPI api = new UserAPI(context);
        UserParam p = new UserParam();
        p.setService("jalsalia.giftcard.count.get");
        p.setUser_token(user_token);

        String json = api.getGiftCardNum(p);
        MyLog.debug(UserService.class, "getGiftCardNum: " + json);
        if(validateMessage(json)) {
            result = JsonUtils.parseJson2Obj(json, NewGiftResult.class);
        }
        return result;
    }

}
