/*
 * Fronts the session features: it copies plain arguments into request param objects, hands them to
 * the SessionManager from SessionCreator, and wraps the caller's VipAPICallback so register and
 * login outcomes also go out as local broadcasts. The start methods open screens through the
 * ISessionFlow from SessionCreator unless isLogin() already holds, in which case the stored
 * callback fires at once with the entity from UserEntityKeeper. Each callback field holds one
 * pending SessionCallback until it is delivered and set to null, so a later start call replaces an
 * earlier one that has not fired. An "api_token_error" local broadcast clears the stored user
 * according to SessionConfig.tokenErrorAction.
 */
package com.synerel.sdk.session.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.OtherSessionCreator;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.SessionConfig;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.control.flow.ISessionFlow;
import com.synerel.sdk.session.manager.SessionManager;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.request.GetPWResetVerifyCodeParam;
import com.synerel.sdk.session.model.request.GetRevokeTokenParam;
import com.synerel.sdk.session.model.request.LoginParam;
import com.synerel.sdk.session.model.request.MobileRegVerificationParam;
import com.synerel.sdk.session.model.request.MobileRegisterParam;
import com.synerel.sdk.session.model.request.OtherLoginParam;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.session.model.request.ResetPWParam;
import com.synerel.sdk.session.model.request.SecureCheckParam;

public class SessionController {

	/**
	 * Pending callback for the login flows; delivered once by sessionCallback() and then nulled,
	 * and also dropped by logout.
	 */
	protected SessionCallback mSessionCallback;
	/**
	 * Pending callback for the register flows; delivered once by registerCallback() and then
	 * nulled.
	 */
	protected SessionCallback mRegisterCallback;

	/**
	 * Each constructed controller registers its own receiver, which forwards to onReceiveBroadcast
	 * so a subclass can override the handling.
	 */
	public SessionController() {
		BroadcastReceiver localReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onReceiveBroadcast(context, intent);
			}
		};
		LocalBroadcasts.registerLocalReceiver(localReceiver,
				"api_token_error");
	}

	/**
	 * tokenErrorAction 1 only drops the stored user, 2 also reopens the normal login screen, and
	 * any other value leaves the session untouched.
	 */
	protected void onReceiveBroadcast(Context context, Intent intent) {
		if (1 == SessionConfig.tokenErrorAction) {
			UserEntityKeeper.clear();

		} else if (2 == SessionConfig.tokenErrorAction) {
			UserEntityKeeper.clear();

			// The callback passed here ignores the result it is given.
			Session.startNormalLogin(context, new SessionCallback() {
				@Override
				public void callback(UserEntity userEntity) {
				}
			});
		}
	}

	/**
	 * Looked up on every call rather than cached, so whatever SessionCreator returns at call time
	 * is used.
	 */
	protected SessionManager getSessionManager() {
		return SessionCreator.getSessionManager();
	}

	protected ISessionFlow getSessionFlow() {
		return SessionCreator.getSessionFlow();
	}

	/**
	 * On success the caller is told first and SESSION_REGISTER_SUCCESS is broadcast after; failure
	 * is only forwarded, with no broadcast. callBack is called without a null check, so it must be
	 * non-null.
	 */
	public void register(String userName, String passWord, int gender,
			String sessionId, String captchaCode,
			final VipAPICallback callBack) {
		RegistParam restParam = new RegistParam();
		restParam.userName = userName;
		restParam.password = passWord;
		restParam.gender = gender;
		restParam.sessionId = sessionId;
		restParam.captchaCode = captchaCode;
		restParam.source = SessionSupport.getSource();
		getSessionManager().register(restParam, new VipAPICallback() {

			@Override
			public void onSuccess(Object result) {
				callBack.onSuccess(result);
				LocalBroadcasts
						.sendLocalBroadcast(SessionActionConstants.SESSION_REGISTER_SUCCESS);
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				callBack.onFailed(error);
			}

		});
	}

	/**
	 * Unlike register, both outcomes broadcast: SESSION_LOGIN_SUCCESS after onSuccess and
	 * SESSION_LOGIN_FAILURE after onFailed.
	 */
	public void login(String userName, String passWord, String sessionId,
			String captchaCode, final VipAPICallback callBack) {
		LoginParam restParam = new LoginParam();
		restParam.userName = userName;
		restParam.password = passWord;
		restParam.sessionId = sessionId;
		restParam.captchaCode = captchaCode;
		restParam.source = SessionSupport.getSource();
		getSessionManager().login(restParam, new VipAPICallback() {

			@Override
			public void onSuccess(Object result) {
				callBack.onSuccess(result);
				LocalBroadcasts
						.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				callBack.onFailed(error);
				LocalBroadcasts
						.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_FAILURE);
			}

		});
	}

	public void otherLogin(String loginType, String thridUserId,
			String thridAccessToken, final VipAPICallback callBack) {
		OtherLoginParam restParam = new OtherLoginParam();
		restParam.loginType = loginType;
		restParam.thridUserId = thridUserId;
		restParam.thridAccessToken = thridAccessToken;
		// Here source carries the app name and downloadChannel carries SessionSupport.getSource(),
		// whereas login puts SessionSupport.getSource() in source.
		restParam.source = SDKSupport.getSDKSupport().getAppName();
		restParam.downloadChannel = SessionSupport.getSource();
		getSessionManager().otherLogin(restParam, new VipAPICallback() {

			@Override
			public void onSuccess(Object result) {
				callBack.onSuccess(result);
				LocalBroadcasts
						.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				callBack.onFailed(error);
				LocalBroadcasts
						.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_FAILURE);
			}

		});
	}

	/**
	 * The caller's callback is passed straight through, so no broadcast is sent for this request
	 * or for resetPassWord.
	 */
	public void getPWResetVerifyCode(String userName,
			final VipAPICallback callBack) {
		GetPWResetVerifyCodeParam restParam = new GetPWResetVerifyCodeParam();
		restParam.userName = userName;
		getSessionManager().getPWResetVerifyCode(restParam, callBack);
	}

	public void resetPassWord(String verify, String resetPasswordToken,
			String newPassword, final VipAPICallback callBack) {
		ResetPWParam restParam = new ResetPWParam();
		restParam.verify = verify;
		restParam.resetPasswordToken = resetPasswordToken;
		restParam.newPassword = newPassword;
		getSessionManager().resetPassWord(restParam, callBack);
	}

	/**
	 * @param checkType
	 *            check type
	 * @param callBack
	 *            callback
	 */
	@Deprecated
	public void secureCheck(String checkType, final VipAPICallback callBack) {
		// Delegates with a null userName, so the param carries no user name.
		secureCheck(checkType, null, callBack);
	}

	/**
	 * @param checkType
	 *            check type
	 * @param userName
	 *            user name
	 * @param callBack
	 *            callback
	 */
	public void secureCheck(String checkType, String userName,
			final VipAPICallback callBack) {
		SecureCheckParam restParam = new SecureCheckParam();
		restParam.checkType = checkType;
		restParam.userName = userName;
		getSessionManager().secureCheck(restParam, callBack);
	}

	/**
	 * With preferUseMobileRegister set, the whole request goes to startMobileRegister; otherwise
	 * the callback is stored before the login check so registerCallback can deliver it at once to
	 * a user who is already logged in.
	 */
	public void startRegister(Context context, SessionCallback callback) {
		if (SessionConfig.preferUseMobileRegister) {
			startMobileRegister(context, callback);
		} else {
			mRegisterCallback = callback;
			if (isLogin()) {
				registerCallback();
			} else {
				getSessionFlow().enterRegister(context);
			}
		}

	}

	public void startMobileRegister(Context context, SessionCallback callback) {
		mRegisterCallback = callback;
		if (isLogin()) {
			registerCallback();
		} else {
			getSessionFlow().enterMobileRegister(context);
		}
	}

	public void startFindPassword(Context context) {
		getSessionFlow().enterFindPassword(context);
	}

	/**
	 * Stores the callback, replacing any pending one; if already logged in it fires immediately,
	 * otherwise it stays pending until sessionCallback delivers it.
	 */
	public void startNormalLogin(Context context, SessionCallback callback) {
		mSessionCallback = callback;
		if (isLogin()) {
			sessionCallback();
		} else {
			getSessionFlow().enterNormalLogin(context);
		}
	}

	/**
	 * Same as startNormalLogin, but the temp flow needs no Context.
	 */
	public void startTempLogin(SessionCallback callback) {
		mSessionCallback = callback;
		if (isLogin()) {
			sessionCallback();
		} else {
			getSessionFlow().enterTempLogin();
		}
	}

	/**
	 * Does nothing when not logged in, so callback is never invoked in that case; a null callback
	 * is replaced by DummyVipAPICallback.INSTANCE before the revoke request.
	 */
	public void logout(Context context, VipAPICallback callback) {
		if (isLogin()) {
			if (callback == null) {
				callback = DummyVipAPICallback.INSTANCE;
			}
			// revokeToken copies the token and secret from Session.getUserEntity() into its param
			// when called, ahead of the clear below.
			revokeToken(context, callback);
			UserEntityKeeper.clear();
			// Drops any pending login callback; mRegisterCallback is left as it is.
			mSessionCallback = null;
			LocalBroadcasts
					.sendLocalBroadcast(SessionActionConstants.SESSION_LOGOUT);
		}
	}

	/**
	 * Passes whatever UserEntityKeeper holds at this moment, then nulls the field so one stored
	 * callback runs at most once.
	 */
	protected void sessionCallback() {
		if (mSessionCallback != null) {
			mSessionCallback.callback(UserEntityKeeper.readAccessToken());
			mSessionCallback = null;
		}
	}

	protected void registerCallback() {
		if (mRegisterCallback != null) {
			mRegisterCallback.callback(UserEntityKeeper.readAccessToken());
			mRegisterCallback = null;
		}
	}

	/**
	 * 1000 delivers the register callback, 2000 and any unlisted value deliver the login callback,
	 * and 3000 or 4000 go to the controller from OtherSessionCreator; e.g. sessionCallback(4000)
	 * leaves both fields here untouched.
	 */
	public void sessionCallback(int type) {
		switch (type) {
		case 1000:
			registerCallback();
			break;
		case 2000:
			sessionCallback();
			break;
		case 3000:
		case 4000:
			OtherSessionCreator.getOtherSessionController().sessionCallback();
			break;
		default:
			sessionCallback();
			break;
		}
	}

	/**
	 * Any type other than 0 counts as logged in, including the temp type, so isLogin() and
	 * isTemp() can both be true.
	 */
	public boolean isLogin() {
		return (UserEntityKeeper.readAccessToken().getType() != 0);
	}

	public boolean isTemp() {
		// True only for type 100, and false for the logged-out type 0.
		return (UserEntityKeeper.readAccessToken().getType() == UserEntity.TYPE_TEMP);
	}

	public void revokeToken(Context context, VipAPICallback callback) {
		GetRevokeTokenParam param = new GetRevokeTokenParam();

		// The user token is sent twice, as userToken and as token.
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.token = Session.getUserEntity().getUserToken();

		getSessionManager().revokeToken(param, callback);
	}

	/**
	 * On success the result is cast to UserEntity, marked auto, given type 2000 and the current
	 * time, and written to UserEntityKeeper, so isLogin() becomes true; if the cast or write
	 * throws, the trace is printed and the caller's onSuccess still runs with the raw result.
	 */
	public void registerV2(Context context, String mobile, String pwd,
			String ssid, String verifyCode, final VipAPICallback callback) {
		MobileRegisterParam param = new MobileRegisterParam();
		param.mobile = mobile;
		param.password = pwd;
		param.verifyCode = verifyCode;
		param.ssid = ssid;
		getSessionManager()
				.registerV2(param, new VipAPICallback() {

					@Override
					public void onSuccess(Object result) {
						try {
							UserEntity entity = (UserEntity) result;
							entity.setAuto(true);
							entity.setType(2000);
							entity.setSaveTime(System.currentTimeMillis());
							UserEntityKeeper.writeAccessToken(entity);
						} catch (Exception e) {
							e.printStackTrace();
						}
						callback.onSuccess(result);

						LocalBroadcasts
								.sendLocalBroadcast(SessionActionConstants.SESSION_REGISTER_SUCCESS);
					}

					@Override
					public void onFailed(VipAPIStatus error) {
						callback.onFailed(error);
					}
				});
	}

	/**
	 * moblie becomes the param's mobile, and callback is forwarded unwrapped.
	 */
	public void registerVerificationV2(Context context, String moblie,
			final VipAPICallback callback) {
		MobileRegVerificationParam param = new MobileRegVerificationParam();
		param.mobile = moblie;
		getSessionManager().registerVerificationV2(param, callback);

	}

	public void startMobileRegVerification(Context context) {
		getSessionFlow().enterMobileRegVerification(context);
	}

	/**
	 * sessionCallback(1000) runs first, so a pending register callback fires with the current
	 * entity and is cleared before the login screen opens.
	 */
	public void startNormalLoginFromReg(Context context) {
		sessionCallback(1000);
		getSessionFlow().enterNormalLogin(context);
	}

}
