/*
 * Three account calls (free-registration eligibility, a username existence check and a password
 * change) share one FreeRegisterAPI made in the constructor and one FreeRegisterParam field
 * rebuilt on every call. Each call sets the fields its service needs and sends them through
 * api.doGet. It returns the parsed FreeRegisterResult only when validateMessage accepts the reply,
 * else null. Exceptions propagate.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.FreeRegisterAPI;
import com.jalsalia.sdk.middleware.model.FreeRegisterResult;
import com.jalsalia.sdk.middleware.param.FreeRegisterParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.Md5Util;

public class FreeRegisterService extends BaseService {
    private FreeRegisterParam param;
    private FreeRegisterAPI api;

    public FreeRegisterService(Context context) {
        // The Context itself is not stored; only this API object holds it, and every call on this
        // instance reuses the object.
        api = new FreeRegisterAPI(context);
    }

    /**
     * 免费注册
     * 
     * @param user_id
     * @return
     * @throws Exception
     */
    public FreeRegisterResult isFreeRegister(String user_id) throws Exception {
        FreeRegisterResult freeRegisterResult = null;
        // 初始化param
        param = new FreeRegisterParam();
        param.setUser_id(user_id);
        param.setService("mobile.freeregister.userqualified.get");
        jsonData = api.doGet(param);
        if (validateMessage(jsonData)) {
            freeRegisterResult = (FreeRegisterResult) JsonUtils.parseJson2Obj(jsonData, FreeRegisterResult.class);
        }
        return freeRegisterResult;
    }

    /**
     * 判断用户名重复
     * 
     * @param username
     * @return
     * @throws Exception
     */
    public FreeRegisterResult checkUserNameExist(String username) throws Exception {
        FreeRegisterResult freeRegisterResult = null;
        // 初始化param
        param = new FreeRegisterParam();
        param.setUsername(username);
        param.setService("jalsalia.user.base.checkExist");
        jsonData = api.doGet(param);
        if (validateMessage(jsonData)) {
            freeRegisterResult = (FreeRegisterResult) JsonUtils.parseJson2Obj(jsonData, FreeRegisterResult.class);
        }
        return freeRegisterResult;
    }

	public FreeRegisterResult resetPasswork(String username, String new_password, String old_password, String user_token) throws Exception {
        FreeRegisterResult freeRegisterResult = null;
        // 初始化param
        param = new FreeRegisterParam();
        param.setLogin_id(username);
        // Passwords are sent as Md5Util.makeMd5Sum of their bytes in the platform default charset;
        // a null new_password throws NullPointerException here.
        param.setNew_password(Md5Util.makeMd5Sum(new_password.getBytes()));
        // A null old_password is not set at all, so the request goes out with only the login id,
        // new password and token.
        if (old_password != null) {
            param.setOld_password(Md5Util.makeMd5Sum(old_password.getBytes()));
        }
        param.setUser_token(user_token);
        param.setService("jalsalia.user.base.updatePasswordWithOldOne");
		jsonData = api.doGet(param);
		if(validateMessage(jsonData)){
		freeRegisterResult = (FreeRegisterResult) JsonUtils.parseJson2Obj(jsonData, FreeRegisterResult.class);
		}
		return freeRegisterResult;
	}
}
