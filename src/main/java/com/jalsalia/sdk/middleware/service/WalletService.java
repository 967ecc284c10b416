/*
 * Wraps wallet and phone-verification requests made through WalletAPI. Every method follows one
 * path: build a parameter object with a fixed service name and the caller's values, send it
 * through a new WalletAPI, append the reply to a StringBuffer, turn that into a String, and parse
 * it into the matching result class only if validateMessage accepts it. The methods differ in how
 * a failed request is handled: some let the exception reach the caller or rethrow it, while others
 * print or ignore it and go on with whatever the buffer holds. Passwords go through
 * Utils.getParamPassword before being set on a parameter.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.WalletAPI;
import com.jalsalia.sdk.middleware.model.WalletBindResult;
import com.jalsalia.sdk.middleware.model.WalletCheckVerifyCodeResult;
import com.jalsalia.sdk.middleware.model.WalletGetPublicKeyResult;
import com.jalsalia.sdk.middleware.model.WalletGetResult;
import com.jalsalia.sdk.middleware.model.WalletGetVerifyCodeResult;
import com.jalsalia.sdk.middleware.model.WalletResetPasswordResult;
import com.jalsalia.sdk.middleware.model.WalletResult;
import com.jalsalia.sdk.middleware.model.WalletSummaryResult;
import com.jalsalia.sdk.middleware.param.WalletBindParam;
import com.jalsalia.sdk.middleware.param.WalletCheckVerifyCodeParam;
import com.jalsalia.sdk.middleware.param.WalletGetParam;
import com.jalsalia.sdk.middleware.param.WalletGetPublicKeyParam;
import com.jalsalia.sdk.middleware.param.WalletGetVerifyCodeParam;
import com.jalsalia.sdk.middleware.param.WalletParam;
import com.jalsalia.sdk.middleware.param.WalletResetPasswrodParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.Utils;

import java.util.ArrayList;

public class WalletService extends BaseService 
{
	
	/**
	 * The context passed to this instance's constructor.
	 */
	private final Context context;
	
	public WalletService(Context context)
	{
		this.context = context;
	}

	/**
	 * isBindPhone
	 * 
	 * @throws Exception
	 */
	public WalletResult isBindPhone(String user_token) throws Exception {
		// There is no try block here, so a failure inside api.wallet reaches the caller directly.
		WalletAPI api = new WalletAPI(context);
		WalletParam param = new WalletParam();
		param.setService("platform_user_wallet_isBindPhone");
		param.setUser_token(user_token);
		param.setFields(WalletResult.class);
		WalletResult walletResult = null;
		// If the API call returns null, StringBuffer.append writes the text null, so data is the
		// string null rather than a null reference and validateMessage decides what follows.
		StringBuffer json = new StringBuffer();
		json.append(api.wallet(param));
		String data = String.valueOf(json);
		if (validateMessage(data)) {
			walletResult = JsonUtils
					.parseJson2Obj(data, WalletResult.class);
		}
		// Null when validation fails.
		return walletResult;
	}

	/**
	 * walletGet
	 * 
	 * @throws Exception
	 */
	public ArrayList<WalletGetResult> walletGet(String user_token, int page,
			int page_size, int type) throws Exception {
		WalletAPI api = new WalletAPI(context);
		WalletGetParam param = new WalletGetParam();
		param.setService("jalsalia.user.wallet.get");
		param.setUser_token(user_token);
		param.setPage(page);
		param.setPage_size(page_size);
		// page, page_size and type are sent unchanged; nothing here checks their ranges.
		param.setType(type);
		ArrayList<WalletGetResult> walletGetResultList = null;
		StringBuffer json = new StringBuffer();
		// A failed request is printed and swallowed; the empty buffer then yields an empty string,
		// which is passed to validateMessage just like a real reply.
		try {
			json.append(api.walletGet(param));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String data = String.valueOf(json);
		if (validateMessage(data)) {
			walletGetResultList = JsonUtils.parseJson2List(data,
					WalletGetResult.class);
		}
		return walletGetResultList;
	}
	
	/**
	 * walletSummary
	 * 
	 * @throws Exception
	 */
	public WalletSummaryResult walletSummary(String user_token) throws Exception {
		WalletAPI api = new WalletAPI(context);
		WalletParam param = new WalletParam();
		param.setService("jalsalia.user.wallet.summary");
		param.setUser_token(user_token);
		param.setFields(WalletResult.class);
		StringBuffer json = new StringBuffer();
		json.append(api.wallet(param));
		String data = String.valueOf(json);
		// Unlike the other methods, the result starts as an empty WalletSummaryResult, so a reply
		// that fails validation returns that empty object instead of null.
		WalletSummaryResult walletGetResult = new  WalletSummaryResult();
		if (validateMessage(data)) {
			walletGetResult = JsonUtils.parseJson2Obj(data,
					WalletSummaryResult.class);
		}
		return walletGetResult;
	}

	/**
	 * 绑定手机号
	 * 
	 * @param old_mobile
	 * @param new_mobile
	 * @param password
	 * @param user_token
	 * @return
	 * @throws Exception
	 */
	public WalletBindResult bindWalletMobile(String old_mobile, String new_mobile,
			String password, String user_token) throws Exception {
		WalletAPI api = new WalletAPI(context);
		WalletBindParam param = new WalletBindParam();
		param.setService("jalsalia.user.wallet.bindWalletMobile");
		param.setOld_mobile(old_mobile);
		param.setNew_mobile(new_mobile);
		param.setUser_token(user_token);
		// A null password is left unset on the parameter instead of being passed to
		// Utils.getParamPassword.
		if (password != null) {
			param.setPassword(Utils.getParamPassword(password));
		}
		WalletBindResult walletBindResult = null;
		StringBuffer json = new StringBuffer();
		// Any exception is dropped without logging, so the caller only sees whatever
		// validateMessage and parsing make of an empty string, with no sign that the request
		// failed.
		try {
			json.append(api.walletBind(param));
		} catch (Exception e) {
		}
		String data = String.valueOf(json);
		if (validateMessage(data)) {
			walletBindResult = JsonUtils
					.parseJson2Obj(data, WalletBindResult.class);
		}
		return walletBindResult;
	}

	/**
	 * 重设支付密码
	 * 
	 * @param mobile_num
	 * @param password
	 * @param user_token
	 * @return
	 * @throws Exception
	 */
	public WalletResetPasswordResult walletResetPassword(String mobile_num,
			String password, String user_token) throws Exception {
		WalletAPI api = new WalletAPI(context);
		WalletResetPasswrodParam param = new WalletResetPasswrodParam();
		param.setService("jalsalia.user.wallet.resetWalletPassword");
		param.setMobile(mobile_num);
		// Here the password is always transformed, with no null check, unlike the two bind
		// methods.
		param.setPassword(Utils.getParamPassword(password));
		param.setFields(WalletResetPasswordResult.class);
		param.setUser_token(user_token);
		WalletResetPasswordResult walletCheckCodeResult = null;
		StringBuffer json = new StringBuffer();
		// Catching and rethrowing behaves like having no try block: the exception reaches the
		// caller unchanged.
		try {
			json.append(api.walletResetPassword(param));
		} catch (Exception e) {
			throw e;
		}
		String data = String.valueOf(json);
		if (validateMessage(data)) {
			walletCheckCodeResult = JsonUtils.parseJson2Obj(data,
					WalletResetPasswordResult.class);
		}
		return walletCheckCodeResult;
	}

	/**
	 * 获取验证码
	 * 
	 * @param mobile_num
	 * @param activity_code
	 * @return
	 * @throws Exception
	 */
	public WalletGetVerifyCodeResult WalletGetVerifyCode(String mobile_num, String activity_code) throws Exception {
		WalletAPI api = new WalletAPI(context);
		WalletGetVerifyCodeParam param = new WalletGetVerifyCodeParam();
		// Requests a verification code for mobile_num under the given activity_code; request
		// failures reach the caller through the rethrow below.
		param.setService("mobile.util.verifycode.get");
		param.setMobile_num(mobile_num);
		param.setActivity_code(activity_code);
		WalletGetVerifyCodeResult walletGetVerifyCodeResult = null;
		StringBuffer json = new StringBuffer();
		try {
			json.append(api.walletGetVerifyCode(param));
		} catch (Exception e) {
			throw e;
		}
		String data = String.valueOf(json);
		if (validateMessage(data)) {
			walletGetVerifyCodeResult = JsonUtils.parseJson2Obj(data,
					WalletGetVerifyCodeResult.class);
		}
		return walletGetVerifyCodeResult;
	}
	
	/**
	 * 验证码校验
	 * 
	 * @param mobile_num
	 * @param activity_code
	 * @param verify_code
	 * @return
	 * @throws Exception
	 */
	public WalletCheckVerifyCodeResult WalletCheckVerifyCode(String mobile_num, String activity_code, String verify_code) throws Exception {
		WalletAPI api = new WalletAPI(context);
		WalletCheckVerifyCodeParam param = new WalletCheckVerifyCodeParam();
		// Carries the same mobile number and activity code pair that WalletGetVerifyCode sends,
		// plus the verify_code to check.
		param.setService("mobile.util.verifycode.check");
		param.setMobile_num(mobile_num);
		param.setActivity_code(activity_code);
		param.setVerify_code(verify_code);
		WalletCheckVerifyCodeResult walletCheckVerifyCodeResult = null;
		StringBuffer json = new StringBuffer();
		try {
			json.append(api.walletCheckVerifyCode(param));
		} catch (Exception e) {
			throw e;
		}
		String data = String.valueOf(json);
		if (validateMessage(data)) {
			walletCheckVerifyCodeResult = JsonUtils.parseJson2Obj(data,
					WalletCheckVerifyCodeResult.class);
		}
		return walletCheckVerifyCodeResult;
	}
	
    /**
     * 绑定手机号
     * 
     * @param old_mobile
     * @param new_mobile
     * @param password
     * @param user_token
     * @return
     * @throws Exception
     */
    public WalletBindResult bindWalletMobileEx(String old_mobile, String new_mobile, String password, String user_token)
            throws Exception
    {
        WalletAPI api = new WalletAPI(context);
        WalletBindParam param = new WalletBindParam();
        // Uses the same parameter type and the same api.walletBind call as bindWalletMobile; only
        // the service name differs, and here a failure is printed rather than dropped silently.
        param.setService("mobile.user.wallet.bindResetCombine");
        param.setOld_mobile(old_mobile);
        param.setNew_mobile(new_mobile);
        param.setUser_token(user_token);
        if (password != null) {
            param.setPassword(Utils.getParamPassword(password));
        }
        WalletBindResult walletBindResult = null;
        StringBuffer json = new StringBuffer();
        try {
            json.append(api.walletBind(param));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String data = String.valueOf(json);
        if (validateMessage(data))
        {
            walletBindResult = JsonUtils.parseJson2Obj(data, WalletBindResult.class);
        }
        return walletBindResult;
    }
    
    /**
     * 获取公钥和盐值
     * @param user_id
     * @return WalletGetPublicKeyResult
     * @throws Exception
     */
    public WalletGetPublicKeyResult getPublicKey( String user_id) throws Exception {
        WalletAPI api = new WalletAPI(context);
        WalletGetPublicKeyParam param = new WalletGetPublicKeyParam();
        param.setService("mobile.user.wallet.getPublicKeyAndSalt");
        param.setUser_id(user_id);
        WalletGetPublicKeyResult result = null;
        StringBuffer json = new StringBuffer();
        try {
            json.append(api.walletGetPublicKey(param));
        } catch (Exception e) {
            // A failed request is printed and the method continues, returning null unless the
            // resulting empty string passes validation.
            e.printStackTrace();
        }
        String data = String.valueOf(json);
        if (validateMessage(data)) {
            result = JsonUtils.parseJson2Obj(data, WalletGetPublicKeyResult.class);
        }
        return result;
    }
}
