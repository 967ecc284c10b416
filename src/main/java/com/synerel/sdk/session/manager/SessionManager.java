/*
 * Wraps the login module's HTTP calls. Each method sends one APIConfig endpoint through
 * AQueryCallbackUtil, names the result class the response is parsed into, and passes the caller's
 * callback straight through. The only state is the last mobile-registration code result.
 * registerVerificationV2 stores it, and the verification screen reads it back through
 * getMobileRegVerificationInfo. That call must therefore succeed before the mobile register step
 * can use its ssid.
 */
package com.synerel.sdk.session.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.model.entity.MobileRegVerificationInfo;
import com.synerel.sdk.session.model.request.GetPWResetVerifyCodeParam;
import com.synerel.sdk.session.model.request.GetRevokeTokenParam;
import com.synerel.sdk.session.model.request.LoginParam;
import com.synerel.sdk.session.model.request.MobileRegVerificationParam;
import com.synerel.sdk.session.model.request.MobileRegisterParam;
import com.synerel.sdk.session.model.request.OtherLoginParam;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.session.model.request.ResetPWParam;
import com.synerel.sdk.session.model.request.SecureCheckParam;
import com.synerel.sdk.session.model.result.MobileRegVerificationResult;
import com.synerel.sdk.session.model.result.PWResetVerifyCodeResult;
import com.synerel.sdk.session.model.result.SecureCheckResult;
import com.synerel.sdk.session.model.result.UserResult;

/**
 * 登录模块的接口。登录、注册成功时回调UserEntity，是否保存由调用方决定
 */
public class SessionManager {

    /**
     * 最近一次手机注册获取验证码的结果，供填写验证码界面使用
     */
    protected MobileRegVerificationInfo mMobileRegVerificationInfo;

    public MobileRegVerificationInfo getMobileRegVerificationInfo() {
        return mMobileRegVerificationInfo;
    }

    public void login(LoginParam param, VipAPICallback callback) {
        // Nothing here saves the returned user or marks anyone logged in; that is left to the
        // caller, as OtherSessionController.wbLogin does for Weibo.
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_LOGIN, param, UserResult.class, callback);
    }

    public void register(RegistParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_REGISTER, param, UserResult.class, callback);
    }

    public void otherLogin(OtherLoginParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_OTHER_LOGIN, param, UserResult.class, callback);
    }

    /**
     * 找回密码：发送验证码，回调PWResetVerifyCodeInfo
     */
    public void getPWResetVerifyCode(GetPWResetVerifyCodeParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_GET_PW_RESET_VERIFY_CODE, param,
                PWResetVerifyCodeResult.class, callback);
    }

    public void resetPassWord(ResetPWParam param, VipAPICallback callback) {
        // The response is parsed only as BaseResult, so the callback learns success or failure
        // without a data object.
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_RESET_PASSWORD, param, BaseResult.class, callback);
    }

    /**
     * 回调SecureCheckInfo
     */
    public void secureCheck(SecureCheckParam param, VipAPICallback callback) {
        // The only GET among these calls. Its result says whether a captcha is needed, and its
        // sessionId is then sent with login or register.
        AQueryCallbackUtil.get(APIConfig.GET_SESSION_SECURE_CHECK, param, SecureCheckResult.class, callback);
    }

    public void revokeToken(GetRevokeTokenParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_REVOKE_TOKEN, param, BaseResult.class, callback);
    }

    /**
     * 手机注册
     */
    public void registerV2(MobileRegisterParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_MOBILE_REGISTER, param, UserResult.class, callback);
    }

    /**
     * 手机注册获取短信验证码。成功时先记下结果和手机号，再回调MobileRegVerificationInfo
     */
    public void registerVerificationV2(final MobileRegVerificationParam param, final VipAPICallback callback) {
        // Wraps the caller's callback so that the result is recorded before the caller hears of
        // success.
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_MOBILE_REG_VERIFICATION, param,
                MobileRegVerificationResult.class, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The cast relies on AQueryCallbackUtil handing over the
                        // MobileRegVerificationInfo rather than the result wrapper.
                        MobileRegVerificationInfo info = (MobileRegVerificationInfo) result;
                        // Copies the mobile from the request onto the info, so later steps get
                        // both the ssid and the number from one object.
                        info.mobile = param.mobile;
                        mMobileRegVerificationInfo = info;
                        // The field is set before callback.onSuccess, so a screen opened from that
                        // callback already finds the info.
                        callback.onSuccess(info);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        callback.onFailed(status);
                    }
                });
    }
}
