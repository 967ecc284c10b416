/*
 * Coordinates wallet features for outside callers: base info and transaction history, phone
 * binding and rebinding, payment password setup, and withdrawal with bank-card binding. Most
 * request methods follow one pattern: build a request param, stamp it with the current session's
 * user token and secret, and hand it to the WalletManager from WalletCreator with a callback. Some
 * results are routed through protected onXxx hooks, which forward to the caller and send local
 * refresh broadcasts so other screens can reload. Screen-entry methods delegate to the wallet
 * flow. Some of them first store a param object in a field so the opened screen can read it back
 * and clear it. A logout broadcast receiver resets cached wallet data for the whole controller.
 */
package com.synerel.sdk.wallet.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.control.callback.BindWithdrawCardVerifyParam;
import com.synerel.sdk.wallet.control.callback.BindWithdrawChooseBranchParam;
import com.synerel.sdk.wallet.control.callback.WalletWithdrawDetailParam;
import com.synerel.sdk.wallet.manager.WalletManager;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;
import com.synerel.sdk.wallet.model.entity.WalletPaymentInfo;
import com.synerel.sdk.wallet.model.request.ChangePasswordParam;
import com.synerel.sdk.wallet.model.request.GetBindPhoneVerCodeParam;
import com.synerel.sdk.wallet.model.request.GetChangePasswordVerifyCodeParam;
import com.synerel.sdk.wallet.model.request.GetCheckRebindPhoneVerCodeParam;
import com.synerel.sdk.wallet.model.request.GetReBindPhoneVerCodeParam;
import com.synerel.sdk.wallet.model.request.GetSetPasswordVerifyCodeParam;
import com.synerel.sdk.wallet.model.request.GetWalletBaseParam;
import com.synerel.sdk.wallet.model.request.GetWalletDetailParam;
import com.synerel.sdk.wallet.model.request.GetWalletPaymentParam;
import com.synerel.sdk.wallet.model.request.PostBindPhoneParam;
import com.synerel.sdk.wallet.model.request.PostCheckLoginPasswordParam;
import com.synerel.sdk.wallet.model.request.PostCheckRebindPhoneParam;
import com.synerel.sdk.wallet.model.request.PostReBindPhoneParam;
import com.synerel.sdk.wallet.model.request.SetPasswordParam;
import com.synerel.sdk.wallet.withdrawals.entity.CheckBankCardResultInfo;
import com.synerel.sdk.wallet.withdrawals.request.BindCardVerifyCodeParam;
import com.synerel.sdk.wallet.withdrawals.request.GetAreaListParam;
import com.synerel.sdk.wallet.withdrawals.request.GetBankListParam;
import com.synerel.sdk.wallet.withdrawals.request.GetBindBankCardParam;
import com.synerel.sdk.wallet.withdrawals.request.GetBranchBankListParam;
import com.synerel.sdk.wallet.withdrawals.request.GetCandidateUserNameParam;
import com.synerel.sdk.wallet.withdrawals.request.GetCityListParam;
import com.synerel.sdk.wallet.withdrawals.request.GetMobileListParam;
import com.synerel.sdk.wallet.withdrawals.request.PostBindBankCardParam;
import com.synerel.sdk.wallet.withdrawals.request.PostWithdrawApplyParam;

/**
 * 钱包业务控制器，提供钱包业务接口以供外部使用。
 */
public class WalletController {

    /**
     * Taken once from WalletCreator in init(). Every request, getter and reset in this class
     * delegates to this single instance, so subclasses that override init() must still assign it.
     */
    protected WalletManager mWalletManager;
    /**
     * Last payment info returned by getWalletPayment; it is overwritten on each successful call
     * and read back through getWalletPaymentInfo. It stays unchanged when a request fails and is
     * not cleared by the logout handler.
     */
    protected WalletPaymentInfo mWalletPaymentInfo;
    /**
     * Hand-off slot for the withdraw-success screen. It is set by enterWithdrawSuccess before the
     * screen opens, read by getWithdrawSuccessDetailParam, and nulled by
     * clearWithdrawSuccessDetailCache.
     */
    protected WalletWithdrawDetailParam mWalletWithdrawDetailParam;
    /**
     * Hand-off slot for the bind-card verify screen. It is filled by enterBindWithdrawCardVerify,
     * read by getBindWithdrawCardVerifyParam and nulled by clearBindWithdrawCardVerifyCache.
     */
    protected BindWithdrawCardVerifyParam mBindWithdrawCardVerifyParam;
    /**
     * Hand-off slot for the branch chooser screen, following the same set, read and clear cycle as
     * the other param slots.
     */
    protected BindWithdrawChooseBranchParam mBindWithdrawChooseBranchParam;
    /**
     * Pending one-shot listener for the login-password check screen. enterCheckLoginPwd stores it
     * and dispatchCheckLoginPwd fires it at most once, then drops it. A second enterCheckLoginPwd
     * before dispatch replaces the first listener, which then never fires.
     */
    private VipAPICallback mCheckLoginPwdCallback;
    /**
     * Login password held in memory between screens, written by setLoginPassword and returned
     * unchanged by getLoginPassword. Nothing in this class clears it, including the logout
     * handler.
     */
    private String mLoginPwd;

    /**
     * Kept in a field so the receiver registered in init() stays reachable. Only SESSION_LOGOUT is
     * registered for it.
     */
    protected BroadcastReceiver mBroadcastReceiver;

    /**
     * All setup happens in init(), so a subclass overriding init() runs its own setup during this
     * constructor. That happens before the subclass's own field initializers have run.
     */
    public WalletController() {
        init();
    }

    /**
     * Protected so subclasses can replace the setup. An override that skips this code leaves
     * mWalletManager null and no logout receiver registered.
     */
    protected void init() {
        mWalletManager = WalletCreator.getWalletManager();

        // Anonymous receiver that holds an implicit reference to this controller, so a logout
        // resets this instance's manager data.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The action is checked even though only SESSION_LOGOUT is registered, so other
                // intents are ignored if more actions are added to the registration later.
                if (SessionActionConstants.SESSION_LOGOUT.equals(action)) {
                    // Cached data is cleared first so that listeners reacting to the two refresh
                    // broadcasts below read the reset state rather than the previous user's.
                    resetWalletData();
                    LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_BASE_REFRESH);
                    LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_DETAIL_REFRESH);
                }
            }
        };

        // Registration happens once per constructed controller. Each new WalletController adds
        // another receiver, and each one resets its own manager on logout.
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, SessionActionConstants.SESSION_LOGOUT);
    }

    /**
     * 获取钱包基本信息
     *
     * @return
     */
    public WalletBaseInfo getWalletBaseInfo() {
        // Returns the manager's cached copy without a network call. Use requestWalletBaseInfo to
        // refresh it.
        return mWalletManager.getWalletBaseInfo();
    }

    /**
     * 获取绑定手机号码，如没有绑定则返回""
     *
     * @return
     */
    public String getBindPhone() {
        // Read straight from the manager's cache. Per the doc above, an unbound account yields an
        // empty string rather than null.
        return mWalletManager.getBindPhone();
    }

    /**
     * 获取提现绑定银行卡信息
     *
     * @return
     */
    public CheckBankCardResultInfo getWithdrawBindBankCard() {
        // Cached bank card from the manager. It is refreshed indirectly by the manager's own
        // request handling, such as after getBankCardInfo or the base-info reload done after
        // binding a card.
        return mWalletManager.getWithdrawBindBankCard();
    }

    /**
     * 请求钱包基本信息
     *
     * @param context
     * @param callback
     */
    public void requestWalletBaseInfo(final Context context, final VipAPICallback callback) {
        // Every param in this class is stamped with token and secret read live from the session.
        // Calling any request while the session has no user entity throws a NullPointerException
        // at this dereference.
        GetWalletBaseParam param = new GetWalletBaseParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        // The manager's result is routed through the protected hooks below rather than straight to
        // the caller, so subclasses can add behaviour around the base-info refresh.
        mWalletManager.requestWalletBaseInfo(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The caller's context and callback are captured here and passed on so the hook
                // can deliver to them asynchronously.
                onRequestWalletBaseSuccess(context, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestWalletBaseFailed(context, callback, error);
            }
        });
    }

    /**
     * On success, listeners are told before the caller's own callback runs. Callbacks passed in
     * must be non-null; internal callers pass DummyVipAPICallback.INSTANCE when they do not care
     * about the result.
     */
    protected void onRequestWalletBaseSuccess(Context context, VipAPICallback callback, Object data) {
        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_BASE_REFRESH);

        callback.onSuccess(data);
    }

    /**
     * Failure is only forwarded; no refresh broadcast is sent.
     */
    protected void onRequestWalletBaseFailed(Context context, VipAPICallback callback, VipAPIStatus error) {
        callback.onFailed(error);
    }

    /**
     * 请求钱包交易明细历史
     *
     * @param context
     * @param pageNo
     * @param pageSize
     * @param walletType 钱包类型 1. 优品积分; 2. VIP余额；""-全部账号；默认值：""
     * @param callback
     */
    public void requestWalletDetail(final Context context, int pageNo, int pageSize, String walletType,
                                    final VipAPICallback callback) {
        // Page fields are passed as given with no range checks. Validating pageNo and pageSize is
        // left to the server.
        GetWalletDetailParam param = new GetWalletDetailParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.pageNo = pageNo;
        param.pageSize = pageSize;
        // An empty or null walletType leaves the param's own default in place. Per the doc above,
        // that default means all accounts.
        if (!TextUtils.isEmpty(walletType)) {
            param.walletType = walletType;
        }

        mWalletManager.requestWalletDetail(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestWalletDetailSuccess(context, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestWalletDetailFailed(context, callback, error);
            }
        });
    }

    /**
     * The detail-refresh broadcast goes out before the caller receives the page data, matching the
     * order used for base info.
     */
    protected void onRequestWalletDetailSuccess(Context context, VipAPICallback callback, Object data) {
        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_DETAIL_REFRESH);

        callback.onSuccess(data);
    }

    protected void onRequestWalletDetailFailed(Context context, VipAPICallback callback, VipAPIStatus error) {
        callback.onFailed(error);
    }

    /* ************************* 手机绑定start ************************** */

    /**
     * 进入绑定手机号码
     *
     * @param context
     */
    public void enterBindPhone(Context context) {
        // Navigation is handed entirely to the configured wallet flow. The context is passed
        // through unchanged.
        WalletCreator.getWalletFlow().enterBindPhone(context);
    }

    /**
     * 进入更换绑定手机号码
     *
     * @param context
     */
    public void enterRebindPhone(Context context) {
        WalletCreator.getWalletFlow().enterRebindPhone(context);
    }

    /**
     * 获取绑定手机的验证码
     * 构建者应该明确1分钟内只能请求一次，在请求成功后将按钮变灰，之后可以每秒更新一次剩余时间，
     * 当收到返回结果时根据localTime加上一分钟（具体等待时间可以由服务器控制）得到目标时间，
     * 每秒更新为文字为"重新发送验证码(剩余targetTime-currentTime)秒"，
     * 更新过程中按钮不可点击，只有当targetTime == currentTime时才会恢复按钮文字内容，使按钮可点击。
     *
     * @param context
     * @param mobile   手机号
     * @param callback 返回GetBindPhoneVerCodeResultInfo对象
     */
    public void requestBindPhoneVerCode(Context context, String mobile, final VipAPICallback callback) {
        // Sends an SMS code to the given number. The resulting token in the callback data must be
        // kept for requestBindPhone.
        GetBindPhoneVerCodeParam param = new GetBindPhoneVerCodeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        param.mobile = mobile;

        // The caller's callback is passed directly, with no hook and no broadcast. The same holds
        // for every verify-code request in this class.
        mWalletManager.requestBindPhoneVerCode(param, callback);
    }

    /**
     * 绑定手机号
     *
     * @param context
     * @param bindMobileToken GetBindPhoneVerCodeResultInfo.bindMobileToken
     * @param verify          收到的验证码
     * @param callback
     */
    public void requestBindPhone(final Context context, final String bindMobileToken, final String verify,
                                 final VipAPICallback callback) {
        // Declared final so the anonymous callback below can hand the same param object to the
        // hooks.
        final PostBindPhoneParam param = new PostBindPhoneParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        param.bindMobileToken = bindMobileToken;
        param.verify = verify;

        // Both outcomes go through overloads that share one name. Which overload runs is decided
        // at compile time by the argument's static type: Object selects the success path and
        // VipAPIStatus selects the failure path.
        mWalletManager.requestBindPhone(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestBindPhoneSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // Because error is typed VipAPIStatus, this call binds to the overload that calls
                // callback.onFailed, not the success one.
                onRequestBindPhoneSuccess(context, param, callback, error);
            }
        });
    }

    /**
     * Success overload. The caller is notified before the phone-bind refresh broadcast, so
     * listeners react after the caller's own handling starts.
     */
    protected void onRequestBindPhoneSuccess(Context context, PostBindPhoneParam param, VipAPICallback callback,
                                             Object data) {
        callback.onSuccess(data);

        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_PHONE_BIND_REFRESH);
    }

    /**
     * Failure overload, chosen only when the last argument's static type is VipAPIStatus. Changing
     * the parameter type here would silently reroute failures into the success overload.
     */
    protected void onRequestBindPhoneSuccess(Context context, PostBindPhoneParam param, VipAPICallback callback,
                                             VipAPIStatus error) {
        callback.onFailed(error);
    }

    /**
     * 获取更换绑定手机流程中检查解绑的验证码
     * 构建者应该明确1分钟内只能请求一次，在请求成功后将按钮变灰，之后可以每秒更新一次剩余时间，
     * 当收到返回结果时根据localTime加上一分钟（具体等待时间可以由服务器控制）得到目标时间，
     * 每秒更新为文字为"重新发送验证码(剩余targetTime-currentTime)秒"，
     * 更新过程中按钮不可点击，只有当targetTime == currentTime时才会恢复按钮文字内容，使按钮可点击。
     *
     * @param context
     * @param callback 返回GetCheckRebindPhoneVerCodeResultInfo对象
     */
    public void requestCheckReBindPhoneVerCode(final Context context, final VipAPICallback callback) {
        // First step of rebinding: the code goes to the currently bound phone, so no mobile is set
        // on this param.
        GetCheckRebindPhoneVerCodeParam param = new GetCheckRebindPhoneVerCodeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        mWalletManager.requestCheckReBindPhoneVerCode(param, callback);
    }

    /**
     * 调用验证原手机验证码接口
     *
     * @param context
     * @param verify
     * @param checkMobileToken GetCheckRebindPhoneVerCodeResultInfo.checkMobileToken
     * @param callback
     */
    public void requestCheckReBindPhone(final Context context, final String verify, final String checkMobileToken,
                                        final VipAPICallback callback) {
        // Second rebind step. It submits the code together with the checkMobileToken returned by
        // requestCheckReBindPhoneVerCode.
        PostCheckRebindPhoneParam param = new PostCheckRebindPhoneParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        param.verify = verify;
        param.checkMobileToken = checkMobileToken;

        // The result goes straight to the caller, so a successful check sends no broadcast. Only
        // the final rebind below announces a phone change.
        mWalletManager.requestCheckReBindPhone(param, callback);
    }

    /**
     * 获取绑定手机的验证码
     * 构建者应该明确1分钟内只能请求一次，在请求成功后将按钮变灰，之后可以每秒更新一次剩余时间，
     * 当收到返回结果时根据localTime加上一分钟（具体等待时间可以由服务器控制）得到目标时间，
     * 每秒更新为文字为"重新发送验证码(剩余targetTime-currentTime)秒"，
     * 更新过程中按钮不可点击，只有当targetTime == currentTime时才会恢复按钮文字内容，使按钮可点击。
     *
     * @param context
     * @param mobile   新的要绑定的手机号
     * @param callback 返回GetReBindPhoneVerCodeResultInfo对象
     */
    public void requestReBindPhoneVerCode(final Context context, String mobile, final VipAPICallback callback) {
        // Third rebind step. It sends a code to the new number and returns the token required by
        // requestReBindPhone.
        GetReBindPhoneVerCodeParam param = new GetReBindPhoneVerCodeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        param.mobile = mobile;

        mWalletManager.requestReBindPhoneVerCode(param, callback);
    }

    /**
     * 更换绑定的手机号
     *
     * @param context
     * @param rebindMobileToken GetReBindPhoneVerCodeResultInfo.rebindMobileToken
     * @param verify            发送到新手机的验证码
     * @param callback
     */
    public void requestReBindPhone(final Context context, final String rebindMobileToken, final String verify,
                                   final VipAPICallback callback) {
        // Final rebind step. It is wired through the same overload pair pattern used for binding a
        // phone.
        final PostReBindPhoneParam param = new PostReBindPhoneParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        param.rebindMobileToken = rebindMobileToken;
        param.verify = verify;

        mWalletManager.requestReBindPhone(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestReBindPhoneSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // The VipAPIStatus static type selects the failure overload of
                // onRequestReBindPhoneSuccess, which only calls onFailed.
                onRequestReBindPhoneSuccess(context, param, callback, error);
            }
        });
    }

    /**
     * The success path notifies the caller first and then sends the same phone-bind refresh used
     * for first-time binding, so listeners need not distinguish bind from rebind.
     */
    protected void onRequestReBindPhoneSuccess(Context context, PostReBindPhoneParam param, VipAPICallback callback,
                                               Object data) {
        callback.onSuccess(data);

        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_PHONE_BIND_REFRESH);
    }

    protected void onRequestReBindPhoneSuccess(Context context, PostReBindPhoneParam param, VipAPICallback callback,
                                               VipAPIStatus error) {
        callback.onFailed(error);
    }

	/* ********************* 手机绑定end ********************* */
    /* ********************* 密码设置start ********************* */

    /**
     * 进入设置支付密码
     *
     * @param context
     */
    public void enterSetPassword(final Context context) {
        WalletCreator.getWalletFlow().enterSetPassword(context);
    }

    /**
     * 进入更换支付密码
     *
     * @param context
     */
    public void enterChangePassword(final Context context) {
        WalletCreator.getWalletFlow().enterChangePassword(context);
    }

    /**
     * 发送设置密码的验证码到绑定手机上
     * 构建者应该明确1分钟内只能请求一次，在请求成功后将按钮变灰，之后可以每秒更新一次剩余时间，
     * 当收到返回结果时根据localTime加上一分钟（具体等待时间可以由服务器控制）得到目标时间，
     * 每秒更新为文字为"重新发送验证码(剩余targetTime-currentTime)秒"，
     * 更新过程中按钮不可点击，只有当targetTime == currentTime时才会恢复按钮文字内容，使按钮可点击。
     *
     * @param callback
     */
    public void getSetPasswordVerifyCode(VipAPICallback callback) {
        // Requests an SMS code for setting the password. No phone number is sent, so the server
        // uses the bound phone per the doc above.
        GetSetPasswordVerifyCodeParam param = new GetSetPasswordVerifyCodeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        // The code-sending requests in this class use mode 1, while setPassword and changePassword
        // send mode 2. Keep these values as they are.
        param.mode = 1;

        mWalletManager.getSetPasswordVerifyCode(param, callback);
    }

    /**
     * 发送修改密码的验证码到绑定手机上
     * 构建者应该明确1分钟内只能请求一次，在请求成功后将按钮变灰，之后可以每秒更新一次剩余时间，
     * 当收到返回结果时根据localTime加上一分钟（具体等待时间可以由服务器控制）得到目标时间，
     * 每秒更新为文字为"重新发送验证码(剩余targetTime-currentTime)秒"，
     * 更新过程中按钮不可点击，只有当targetTime == currentTime时才会恢复按钮文字内容，使按钮可点击。
     *
     * @param callback 回调方法
     */
    public void getChangePasswordVerifyCode(VipAPICallback callback) {
        GetChangePasswordVerifyCodeParam param = new GetChangePasswordVerifyCodeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        param.mode = 1;

        mWalletManager.getChangePasswordVerifyCode(param, callback);
    }

    /**
     * 设置支付密码
     *
     * @param password    初次密码
     * @param verifyCode  验证码
     * @param callback    回调方法
     */
    public void setPassword(String password, String verifyCode, final VipAPICallback callback) {
        // The password is sent as given in this param; unlike requestWithDrawApply, this method
        // applies no MD5 step here.
        final SetPasswordParam param = new SetPasswordParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        // Mode 2 is the value used by both password-submitting calls, as opposed to the 1 used
        // when requesting codes.
        param.mode = 2;
        param.password = password;
        param.verifyCode = verifyCode;

        // Routed through protected hooks so success can trigger the password-bind refresh
        // broadcast.
        mWalletManager.setPassword(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onSetPasswordSuccess(param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onSetPasswordFailed(param, callback, error);
            }
        });
    }

    /**
     * The caller is notified before the password-bind refresh broadcast. The same broadcast is
     * used after changePassword.
     */
    protected void onSetPasswordSuccess(SetPasswordParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);

        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH);
    }

    protected void onSetPasswordFailed(SetPasswordParam param, VipAPICallback callback, VipAPIStatus error) {
        callback.onFailed(error);
    }

    /**
     * 修改支付密码
     *
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @param verifyCode  验证码
     * @param callback    回调方法
     */
    public void changePassword(String oldPassword, String newPassword, String verifyCode,
                               final VipAPICallback callback) {
        // Carries both the old and the new password plus the SMS code, with mode 2 as in
        // setPassword.
        final ChangePasswordParam param = new ChangePasswordParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        param.mode = 2;
        param.oldPassword = oldPassword;
        param.newPassword = newPassword;
        param.verifyCode = verifyCode;

        mWalletManager.changePassword(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onChangePasswordSuccess(param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onChangePasswordFailed(param, callback, error);
            }
        });
    }

    /**
     * Success sends the same refresh as setting a password does, so listeners treat set and change
     * alike.
     */
    protected void onChangePasswordSuccess(ChangePasswordParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);

        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH);
    }

    protected void onChangePasswordFailed(ChangePasswordParam param, VipAPICallback callback, VipAPIStatus error) {
        callback.onFailed(error);
    }

	/* ********************* 密码设置end ********************* */

    /**
     * 清空Wallet数据
     */
    public void resetWalletData() {
        // Also invoked by the logout receiver, before the base and detail refresh broadcasts go
        // out.
        mWalletManager.resetWalletData();
    }

	/* ********************* 提现start ********************* */

    /**
     * 进入提现界面
     *
     * @param context
     */
    public void enterWithdraw(final Context context) {
        // Opens the withdraw screen. No param slot is filled for it.
        WalletCreator.getWalletFlow().enterWithdraw(context);
    }

    /**
     * 进入提现规则说明界面
     *
     * @param context
     */
    public void enterWithdrawDesc(final Context context) {
        WalletCreator.getWalletFlow().enterWithdrawDesc(context);
    }

    /**
     * 进入提现成功界面
     *
     * @param context
     * @param walletWithdrawDetailParam 提现成功页的参数,请使用使用 @class WalletWithdrawDetailParam.builder 进行构建
     */
    public void enterWithdrawSuccess(Context context, WalletWithdrawDetailParam walletWithdrawDetailParam) {
        // The field is assigned before the flow opens the screen, so the screen can read it
        // through getWithdrawSuccessDetailParam during its own startup.
        mWalletWithdrawDetailParam = walletWithdrawDetailParam;
        WalletCreator.getWalletFlow().enterWithdrawSuccess(context);
    }

    /**
     * 获取提现成功的详情界面参数（直接跳转界面需要的Param）
     *
     * @return
     */
    public WalletWithdrawDetailParam getWithdrawSuccessDetailParam() {
        // Returns null if enterWithdrawSuccess was never called or the slot has been cleared.
        return mWalletWithdrawDetailParam;
    }

    /**
     * Lets the success screen drop the stored param when done; later reads return null.
     */
    public void clearWithdrawSuccessDetailCache() {
        mWalletWithdrawDetailParam = null;
    }

    /**
     * 进入绑定银行卡
     *
     * @param context
     */
    public void enterBindWithdrawCard(final Context context) {
        WalletCreator.getWalletFlow().enterBindWithdrawCard(context);
    }

    /**
     * 进入绑定银行卡验证
     *
     * @param context
     * @param param 绑定银行卡验证界面参数,请使用使用 @class BindWithdrawCardVerifyParam.builder 进行构建
     */
    public void enterBindWithdrawCardVerify(final Context context, BindWithdrawCardVerifyParam param) {
        // Stored before navigation, for the same reason as in enterWithdrawSuccess.
        mBindWithdrawCardVerifyParam = param;
        WalletCreator.getWalletFlow().enterBindWithdrawCardVerify(context);
    }

    /**
     * Read by the verify screen. The value is whatever the last enterBindWithdrawCardVerify
     * stored, or null after clearing.
     */
    public BindWithdrawCardVerifyParam getBindWithdrawCardVerifyParam() {
        return mBindWithdrawCardVerifyParam;
    }

    /**
     * Drops the verify param. The field is not cleared automatically on logout.
     */
    public void clearBindWithdrawCardVerifyCache() {
        mBindWithdrawCardVerifyParam = null;
    }

    /**
     * 进入选择开户支行界面
     *
     * @param context
     * @param param 选择开户银行界面参数
     */
    public void enterBindWithdrawCardChooseBranch(final Context context, BindWithdrawChooseBranchParam param) {
        // Stored before navigation so the branch chooser can fetch it with
        // getBindWithdrawChooseBranchParam.
        mBindWithdrawChooseBranchParam = param;
        WalletCreator.getWalletFlow().enterBindWithdrawCardChooseBranch(context);
    }

    public BindWithdrawChooseBranchParam getBindWithdrawChooseBranchParam() {
        return mBindWithdrawChooseBranchParam;
    }

    /**
     * Nulls the branch chooser param. Later reads return null until the next
     * enterBindWithdrawCardChooseBranch.
     */
    public void clearBindWithdrawChooseBranchCache() {
        mBindWithdrawChooseBranchParam = null;
    }

    /**
     * 获取手机号列表
     *
     * @param callback
     */
    public void getMobileList(VipAPICallback callback) {
        // A plain token-only request whose result goes directly to the caller. The following list
        // lookups use the same shape.
        GetMobileListParam param = new GetMobileListParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        mWalletManager.getMobileList(param, callback);
    }

    /**
     * 提现绑定银行卡 获取候选的用户姓名列表
     *
     * @param callback
     */
    public void getCandidateUserName(VipAPICallback callback) {
        GetCandidateUserNameParam param = new GetCandidateUserNameParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        mWalletManager.getCandidateUserName(param, callback);
    }

    /**
     * 提现绑定银行卡 获取所有银行列表
     *
     * @param callback
     */
    public void getBankList(VipAPICallback callback) {
        GetBankListParam param = new GetBankListParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        mWalletManager.getBankList(param, callback);
    }

    /**
     * 提现绑定银行卡 获取银行支行列表
     *
     * @param cityCode 城市code，必选
     * @param bankCode 银行code，必选
     * @param callback 回调方法
     */
    @Deprecated
    public void getBranchBankList(String cityCode, String bankCode, VipAPICallback callback) {
        // This overload sends no area code and always calls the first manager endpoint, whatever
        // WalletConfig.useBranchBankV2 is set to.
        GetBranchBankListParam param = new GetBranchBankListParam();

        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.bankCode = bankCode;
        param.cityCode = cityCode;

        // This path does not consult the V2 flag.
        mWalletManager.getBranchBankList(param, callback);
    }

    /**
     * 提现绑定银行卡 获取银行支行列表
     *
     * @param cityCode 城市code，必选
     * @param bankCode 银行code，必选
     * @param areaCode 地区code，可选
     * @param callback 回调方法
     */
    public void getBranchBankList(String cityCode, String bankCode, String areaCode, VipAPICallback callback) {
        GetBranchBankListParam param = new GetBranchBankListParam();

        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.bankCode = bankCode;
        param.cityCode = cityCode;
        param.areaCode = areaCode;

        // The global config flag picks the manager endpoint at call time. For example, with
        // useBranchBankV2 true the same param goes to getBranchBankListV2; otherwise it goes to
        // getBranchBankList.
        if (WalletConfig.useBranchBankV2) {
            mWalletManager.getBranchBankListV2(param, callback);
        } else {
            mWalletManager.getBranchBankList(param, callback);
        }
    }

    /**
     * 提现绑定银行卡 获取地域查询省列表
     *
     * @param callback 回调方法
     */
    public void getAreaList(VipAPICallback callback) {
        // Top level of the region lookup; its area codes feed getCityList.
        GetAreaListParam param = new GetAreaListParam();

        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        mWalletManager.getAreaList(param, callback);
    }

    /**
     * 提现绑定银行卡 获取市列表
     *
     * @param areaCode 父级区域代码，必选
     * @param callback 回调方法
     */
    public void getCityList(String areaCode, VipAPICallback callback) {
        // The areaCode here is the parent region code obtained from getAreaList.
        GetCityListParam param = new GetCityListParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        param.areaCode = areaCode;

        mWalletManager.getCityList(param, callback);
    }

    /**
     * 添加银行卡
     *
     * @param context
     * @param userName    银行卡用户姓名，必选
     * @param bankSn      银行卡用户预留手机号，必选
     * @param cityCode    城市code，必选
     * @param bankCode    银行code，必选
     * @param verifyCode  验证码，必选
     * @param verifyToken 验证码token，必选
     * @param bankSn      银行账号，必选
     * @param callback    回调方法
     */
    public void requestBindBankCard(final Context context, String userName, String provinceCode, String cityCode,
                                    String bankCode, String verifyCode, String verifyToken, String bankSn
            , String cardNum, String bankName, final VipAPICallback callback) {
        // Declared final because the anonymous callback passes this same param to the success and
        // failure hooks.
        final PostBindBankCardParam param = new PostBindBankCardParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        param.provinceCode = provinceCode;
        param.userName = userName;
        param.cityCode = cityCode;
        param.bankCode = bankCode;
        param.verifyCode = verifyCode;
        param.verifyToken = verifyToken;
        param.bankSn = bankSn;
        param.cardNum = cardNum;
        param.bankName = bankName;
        // Fields are copied verbatim from the arguments. bankSn and cardNum are separate arguments
        // that fill separate fields.
        mWalletManager.requestBindBankCard(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestBindBankCardSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestBindBankCardFailed(context, param, callback, error);
            }
        });
    }

    /**
     * Binding a card triggers a base-info reload before the caller hears about success. The bind
     * result is kept in outerData so the caller receives it, and not the reload's data, in either
     * reload outcome.
     */
    protected void onRequestBindBankCardSuccess(final Context context, final PostBindBankCardParam param,
                                                final VipAPICallback callback, final Object outerData) {
        //绑卡成后刷新基本信息
        requestWalletBaseInfo(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestBindBankCardGetBindBankCardSuccess(context, param, callback, outerData, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestBindBankCardGetBankCardInfoFailed(context, param, callback, outerData, error);
            }
        });
    }

    /**
     * Only a failed bind reaches the caller's onFailed; no reload is attempted.
     */
    protected void onRequestBindBankCardFailed(Context context, PostBindBankCardParam param, VipAPICallback callback,
                                               VipAPIStatus error) {
        callback.onFailed(error);
    }

    /**
     * The reload succeeded. The caller gets the original bind result, then the bank-card-changed
     * broadcast is sent.
     */
    protected void onRequestBindBankCardGetBindBankCardSuccess(Context context, PostBindBankCardParam param,
                                                               VipAPICallback callback, Object outerData, Object data) {
        callback.onSuccess(outerData);

        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_WITHDRAW_BANKCARD_CHANGED);
    }

    /**
     * The reload failed, but the bind itself had succeeded. So this still reports success with the
     * bind result and sends the same broadcast, and the reload error is not passed on.
     */
    protected void onRequestBindBankCardGetBankCardInfoFailed(Context context, PostBindBankCardParam param,
                                                              VipAPICallback callback, Object outerData, VipAPIStatus error) {
        // The error from the base-info reload is dropped here; it is not forwarded to the caller.
        callback.onSuccess(outerData);

        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_WITHDRAW_BANKCARD_CHANGED);
    }

    /**
     * 绑定银行卡时，获取绑定银行卡详情
     *
     * @param context
     * @param callback 回调方法
     */
    public void getBankCardInfo(final Context context, final VipAPICallback callback) {
        // Final so the callback can forward the same param to the hooks.
        final GetBindBankCardParam param = new GetBindBankCardParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        mWalletManager.getBankCardInfo(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onGetBankCardInfoSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onGetBankCardInfoFailed(context, param, callback, error);
            }
        });
    }

    protected void onGetBankCardInfoSuccess(Context context, GetBindBankCardParam param, VipAPICallback callback,
                                            Object data) {
        // A successful fetch sends BANKCARD_REFRESH, which is distinct from the BANKCARD_CHANGED
        // broadcast sent after binding a card.
        callback.onSuccess(data);

        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_WITHDRAW_BANKCARD_REFRESH);
    }

    protected void onGetBankCardInfoFailed(Context context, GetBindBankCardParam param, VipAPICallback callback,
                                           VipAPIStatus error) {
        callback.onFailed(error);
    }

    /**
     * 发送绑卡验证码接口
     *
     * @param context
     * @param callback 回调方法
     */
    public void getSendBindCardVerifyCode(final Context context, final VipAPICallback callback) {
        // Sends the bind-card SMS code. The caller receives the raw result, from which the
        // verifyToken for requestBindBankCard is expected to come.
        BindCardVerifyCodeParam param = new BindCardVerifyCodeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        mWalletManager.getSendBindCardVerifyCode(param, callback);
    }

    /**
     * 申请提现接口
     *
     * @param context
     * @param money    提现金额，必选
     * @param password 支付密码，可选
     * @param callback 回调方法
     */
    public void requestWithDrawApply(final Context context, final String money, String password,
                                     final VipAPICallback callback) {
        // Final because the success hook receives it, and so do refresh calls made after a
        // withdrawal.
        final PostWithdrawApplyParam param = new PostWithdrawApplyParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        // The money string is passed unparsed; its format is not checked here.
        param.money = money;
        // Starts empty, so a null password ends up as an empty string rather than being hashed.
        String tmp = "";
        if (password != null) {
            tmp = Md5Util.makeMd5Sum(password.getBytes());
        }
        // Covers Md5Util returning null. For example, a null password gives tmp "" and the param
        // password "", while a non-null one is sent as its MD5 sum of the default-charset bytes.
        if (tmp != null) {
            param.password = tmp;
        } else {
            param.password = "";
        }
        // The result goes through hooks so a successful withdrawal can reload the balance.
        mWalletManager.requestWithDrawApply(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestWithDrawApplySuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestWithDrawApplyFailed(context, param, callback, error);
            }
        });
    }

    /**
     * The caller is told first. The following base-info reload uses DummyVipAPICallback, so its
     * outcome is discarded, though on success it still sends the base refresh broadcast.
     */
    protected void onRequestWithDrawApplySuccess(Context context, PostWithdrawApplyParam param, VipAPICallback callback,
                                                 Object data) {
        callback.onSuccess(data);

        // 提现成功后刷新钱包基本信息
        requestWalletBaseInfo(context, DummyVipAPICallback.INSTANCE);
    }

    /**
     * A failed withdrawal triggers no reload.
     */
    protected void onRequestWithDrawApplyFailed(Context context, PostWithdrawApplyParam param, VipAPICallback callback,
                                                VipAPIStatus error) {
        callback.onFailed(error);
    }

    /**
     * 检查当前提现所需类型
     *
     * @param context
     * @param goodsId  单品ID，多个则以英文逗号分隔，必选。
     * @param callback 回调方法，获取结果为WalletPaymentInfo。
     */
    public void getWalletPayment(Context context, final String goodsId, final VipAPICallback callback) {
        // goodsId is sent as given. Per the doc above, it may hold several comma-separated IDs.
        GetWalletPaymentParam param = new GetWalletPaymentParam();

        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.goodsId = goodsId;

        mWalletManager.getWalletPayment(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Caching happens before the caller is notified, so getWalletPaymentInfo already
                // returns the new value inside the caller's onSuccess. The cast throws if the
                // manager delivers any other type.
                mWalletPaymentInfo = (WalletPaymentInfo) data;
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * 检查登录密码接口
     *
     * @param context
     * @param pwd      登录密码，必选
     * @param callback 回调方法，检查成功直接返回成功
     */
    public void checkLoginPassword(Context context, String pwd, VipAPICallback callback) {
        // The password is sent as given, without the MD5 step used for withdrawals.
        PostCheckLoginPasswordParam param = new PostCheckLoginPasswordParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        param.password = pwd;

        // The outcome goes straight to the caller. It does not touch mCheckLoginPwdCallback, which
        // dispatchCheckLoginPwd handles separately.
        mWalletManager.checkLoginPassword(param, callback);
    }

    /**
     * Returns null until the first successful getWalletPayment.
     */
    public WalletPaymentInfo getWalletPaymentInfo() {
        return mWalletPaymentInfo;
    }

    /**
     * 进入验证登陆密码页面
     *
     * @param context
     * @param pageSource 当前启动的页面，用于跳转
     * @param callback   回调方法
     */
    public void enterCheckLoginPwd(Context context, String pageSource, VipAPICallback callback) {
        // The listener is stored before the screen opens. That screen later reports back through
        // dispatchCheckLoginPwd, which is what fires this callback.
        mCheckLoginPwdCallback = callback;
        WalletCreator.getWalletFlow().enterCheckLoginPwd(context, pageSource);
    }

    /**
     * 调用回调方法
     *
     * @param context
     * @param checked 登陆密码是否验证成功
     */
    public void dispatchCheckLoginPwd(Context context, boolean checked) {
        // With no listener pending, for example on a second dispatch, nothing is called, but the
        // field is still reset below.
        if (null != mCheckLoginPwdCallback) {
            if (checked) {
                mCheckLoginPwdCallback.onSuccess(null);
            } else {
                // A failed check calls onNoResult rather than onFailed, so listeners must handle
                // onNoResult to learn that verification did not succeed.
                mCheckLoginPwdCallback.onNoResult();
            }
        }
        // Cleared unconditionally so each stored listener fires at most once, even if dispatch is
        // called again.
        mCheckLoginPwdCallback = null;
    }

    /**
     * 暂存用户输入的登陆密码
     *
     * @param pwd
     */
    public void setLoginPassword(String pwd) {
        // Plain assignment; the value is stored as given.
        mLoginPwd = pwd;
    }

    /**
     * 获取用户刚才输入的登陆密码
     *
     * @return
     */
    public String getLoginPassword() {
        // Returns whatever was last stored, or null if setLoginPassword was never called.
        return mLoginPwd;
    }

}
