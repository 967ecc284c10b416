/*
 * Sends one account request as a GET, combining the username, ids and old and new passwords from
 * the param with an ip value from Utils.getFakeIp.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;

import com.jalsalia.sdk.middleware.param.FreeRegisterParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.util.Utils;

public class FreeRegisterAPI extends BaseAPI{

	public FreeRegisterAPI(Context context) {
		super(context);
	}
	
	/**
	 * Overloads the inherited doGet by parameter type; the two-argument doGet call inside resolves
	 * to the BaseAPI version.
	 */
	public String doGet(FreeRegisterParam param) throws Exception {
		ParametersUtils utils=new ParametersUtils(param);
		utils.addStringParam("username", param.getUsername());
		utils.addStringParam("user_id", param.getUser_id());
		utils.addStringParam("login_id", param.getLogin_id());
		utils.addStringParam("new_password", param.getNew_password());
		utils.addStringParam("old_password", param.getOld_password());
		utils.addStringParam("ip",Utils.getFakeIp());
		return doGet(context, utils.getReqURL(true));
	}
	

}
