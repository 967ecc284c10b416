/*
 * Wraps the wallet HTTP endpoints. Each request method passes an APIConfig endpoint, its param
 * object and a result class to AQueryCallbackUtil get or post, and the caller's VipAPICallback
 * gets the outcome. Two requests, wallet base info and withdrawal card info, go through an inner
 * listener that stores the success object in a field before forwarding it, so the matching getters
 * return null until one of those calls succeeds, or after resetWalletData. The protected success
 * and failure hooks let a subclass change what is cached or forwarded. The fields have no
 * synchronization.
 */
package com.synerel.sdk.wallet.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;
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
import com.synerel.sdk.wallet.model.result.ChangePasswordResult;
import com.synerel.sdk.wallet.model.result.GetBindPhoneVerCodeResult;
import com.synerel.sdk.wallet.model.result.GetCheckRebindPhoneVerCodeResult;
import com.synerel.sdk.wallet.model.result.GetReBindPhoneVerCodeResult;
import com.synerel.sdk.wallet.model.result.GetWalletBaseResult;
import com.synerel.sdk.wallet.model.result.GetWalletDetailResult;
import com.synerel.sdk.wallet.model.result.GetWalletPaymentResult;
import com.synerel.sdk.wallet.model.result.PostBindPhoneResult;
import com.synerel.sdk.wallet.model.result.PostCheckLoginPasswordResult;
import com.synerel.sdk.wallet.model.result.PostCheckReBindPhoneResult;
import com.synerel.sdk.wallet.model.result.PostReBindPhoneResult;
import com.synerel.sdk.wallet.model.result.SetPasswordResult;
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
import com.synerel.sdk.wallet.withdrawals.result.BindCardVerifyCodeResult;
import com.synerel.sdk.wallet.withdrawals.result.GetAreaListResult;
import com.synerel.sdk.wallet.withdrawals.result.GetBankCardInfoResult;
import com.synerel.sdk.wallet.withdrawals.result.GetBankListResult;
import com.synerel.sdk.wallet.withdrawals.result.GetBranchBankListResult;
import com.synerel.sdk.wallet.withdrawals.result.GetCandidateUserNameResult;
import com.synerel.sdk.wallet.withdrawals.result.GetCityListResult;
import com.synerel.sdk.wallet.withdrawals.result.GetMobileListResult;
import com.synerel.sdk.wallet.withdrawals.result.PostBindingBankCardResult;
import com.synerel.sdk.wallet.withdrawals.result.PostWithdrawApplyResult;

/**
 * 钱包管理类。
 */
public class WalletManager {
    /**
     * 钱包绑定信息
     */
    protected WalletBaseInfo mWalletBaseInfo;

    /**
     * 提现卡绑定信息
     */
    protected CheckBankCardResultInfo mWithdrawBankCardInfo;

    /**
     * 获取钱包基本信息
     */
    public WalletBaseInfo getWalletBaseInfo() {
        // Returns the value cached by the last successful requestWalletBaseInfo; it is null before
        // that. A failed request keeps the earlier value rather than clearing it.
        return mWalletBaseInfo;
    }


    /**
     * Cached by the last successful getBankCardInfo; null before that or after resetWalletData,
     * and a failed request leaves the older card in place.
     */
    public CheckBankCardResultInfo getWithdrawBindBankCard() {
        return mWithdrawBankCardInfo;
    }

    /**
     * 获取已绑定的手机号码，没有时返回空串
     */
    public String getBindPhone() {
        // A missing cache and a null mobile field both end in the empty-string case, so callers
        // never get null.
        String phone = mWalletBaseInfo == null ? null : mWalletBaseInfo.mobile;

        if (phone == null) {
            phone = "";
        }

        return phone;
    }

    /**
     * 请求钱包首页信息。
     */
    public void requestWalletBaseInfo(final GetWalletBaseParam param, final VipAPICallback callback) {
        // The inner listener routes the outcome through the protected hooks, so the result is
        // cached before the caller hears of it. The param is carried along only to hand to those
        // hooks.
        VipAPICallback listener = new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                onRequestWalletBaseInfoSuccess(param, callback, o);
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                onRequestWalletBaseInfoFailed(param, callback, vipAPIStatus);
            }
        };

        // The response type is GetWalletBaseResult, but the success hook casts the delivered
        // object to WalletBaseInfo. The object passed to onSuccess must therefore be a
        // WalletBaseInfo, or the cast throws ClassCastException.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_BASE_INFO, param, GetWalletBaseResult.class, listener);
    }

    protected void onRequestWalletBaseInfoSuccess(GetWalletBaseParam param, VipAPICallback callback, Object result) {
        // The cache is set before forwarding, so the callback can already read getWalletBaseInfo.
        // A null result clears any earlier cache.
        mWalletBaseInfo = (WalletBaseInfo)result;
        callback.onSuccess(mWalletBaseInfo);
    }

    protected void onRequestWalletBaseInfoFailed(GetWalletBaseParam param, VipAPICallback callback, VipAPIStatus vipAPIStatus) {
        // Failure only forwards the status and leaves mWalletBaseInfo as it was.
        callback.onFailed(vipAPIStatus);
    }

    /**
     * 请求钱包账户明细。
     */
    public void requestWalletDetail(GetWalletDetailParam param, VipAPICallback callback) {
        // Plain pass-through, like most methods below: nothing is cached, and the callback gets
        // whatever AQueryCallbackUtil delivers for the given result class.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_DETAIL, param, GetWalletDetailResult.class, callback);
    }

    /**
     * 设置钱包支付密码时，获取验证码。
     */
    public void getSetPasswordVerifyCode(GetSetPasswordVerifyCodeParam param, VipAPICallback callBack) {
        // This code request is a post and uses SetPasswordResult, the same result class as
        // setPassword itself.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_GET_SETPASSWORD_VERIFYCODE, param, SetPasswordResult.class, callBack);
    }

    /**
     * 设置钱包支付密码
     */
    public void setPassword(SetPasswordParam param, VipAPICallback callBack) {
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_SETPASSWORD, param, SetPasswordResult.class, callBack);
    }

    /**
     * 修改钱包支付密码时，获取验证码。
     */
    public void getChangePasswordVerifyCode(GetChangePasswordVerifyCodeParam param, VipAPICallback callBack) {
        // Shares ChangePasswordResult with changePassword; as with setting the password, the code
        // request is a post.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_GET_CHANGEPASSWORD_VERIFYCODE, param, ChangePasswordResult.class, callBack);
    }

    /**
     * 修改钱包支付密码
     */
    public void changePassword(ChangePasswordParam param, VipAPICallback callBack) {
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_CHANGEPASSWORD, param, ChangePasswordResult.class, callBack);
    }

    /**
     * 首次绑定手机，获取验证码
     */
    public void requestBindPhoneVerCode(GetBindPhoneVerCodeParam param, VipAPICallback callback){
        // The code is fetched with a GET on its own endpoint; requestBindPhone posts the bind to a
        // separate endpoint.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_BIND_VERCODE, param, GetBindPhoneVerCodeResult.class, callback);
    }

    /**
     * 首次绑定手机，提交绑定
     */
    public void requestBindPhone(PostBindPhoneParam param, VipAPICallback callback){
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_BIND_PHONE, param, PostBindPhoneResult.class, callback);
    }

    /**
     * 重新绑定手机前，获取校验当前手机的验证码
     */
    public void requestCheckReBindPhoneVerCode(GetCheckRebindPhoneVerCodeParam param, VipAPICallback callback){
        // The rebind calls use four endpoints: a code for the current phone, a check of the
        // current phone, a code for the new phone and the rebind post. The server decides whether
        // they must come in that order.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_CHECK_REBIND_PHONE_VERCODE, param, GetCheckRebindPhoneVerCodeResult.class, callback);
    }

    /**
     * 重新绑定手机前，校验当前手机
     */
    public void requestCheckReBindPhone(PostCheckRebindPhoneParam param, VipAPICallback callback){
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_CHECK_REBIND_PHONE, param, PostCheckReBindPhoneResult.class, callback);
    }

    /**
     * 重新绑定手机，获取验证码
     */
    public void requestReBindPhoneVerCode(GetReBindPhoneVerCodeParam param, VipAPICallback callback){
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_REBIND_VERCODE, param, GetReBindPhoneVerCodeResult.class, callback);
    }

    /**
     * 重新绑定手机，提交绑定
     */
    public void requestReBindPhone(PostReBindPhoneParam param, VipAPICallback callback){
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_REBIND_PHONE, param, PostReBindPhoneResult.class, callback);
    }

    /**
     * 缓存数据重置
     */
    public void resetWalletData() {
        // Clears both caches but cancels no request in flight. A base info or card info response
        // that arrives later still runs its success hook and fills the field again.
        mWalletBaseInfo = null;
        mWithdrawBankCardInfo = null;
    }

    /**
     * 获取绑定的手机列表。
     */
    public void getMobileList(GetMobileListParam param, VipAPICallback callback){
        // Lookup calls from here to getCityList are uncached GET pass-throughs, each with its own
        // result class.
        AQueryCallbackUtil.get(APIConfig.GET_MOBILE_LIST_BY_USER_ID, param, GetMobileListResult.class, callback);
    }

    /**
     * 获取可选的用户名。
     */
    public void getCandidateUserName(GetCandidateUserNameParam param, VipAPICallback callback){
        AQueryCallbackUtil.get(APIConfig.GET_CANDIDATE_USER_NAME, param, GetCandidateUserNameResult.class, callback);
    }

    /**
     * 获取银行列表。
     */
    public void getBankList(GetBankListParam param, VipAPICallback callback){
        AQueryCallbackUtil.get(APIConfig.GET_BANK_LIST, param, GetBankListResult.class, callback);
    }

    /**
     * 获取银行支行。
     */
    public void getBranchBankList(GetBranchBankListParam param, VipAPICallback callback){
        AQueryCallbackUtil.get(APIConfig.GET_BRANCH_BANK_LIST, param, GetBranchBankListResult.class, callback);
    }

    /**
     * 获取银行支行新版本
     */
    public void getBranchBankListV2(GetBranchBankListParam param, VipAPICallback callback){
        // Same param and result classes as getBranchBankList, only the endpoint differs, so a
        // caller can switch versions without changing how it parses.
        AQueryCallbackUtil.get(APIConfig.GET_BRANCH_BANK_LIST_V2, param, GetBranchBankListResult.class, callback);
    }


    /**
     * 获取地区列表。
     */
    public void getAreaList(GetAreaListParam param, VipAPICallback callback){
        AQueryCallbackUtil.get(APIConfig.GET_AREA_LIST, param, GetAreaListResult.class, callback);
    }

    /**
     * 获取城市列表。
     */
    public void getCityList(GetCityListParam param, VipAPICallback callback){
        AQueryCallbackUtil.get(APIConfig.GET_CITY_LIST, param, GetCityListResult.class, callback);
    }

    /**
     * 绑定银行卡。
     */
    public void requestBindBankCard(PostBindBankCardParam param, VipAPICallback callback){
        // Binding a card does not refresh mWithdrawBankCardInfo; the cache changes only when
        // getBankCardInfo succeeds.
        AQueryCallbackUtil.post(APIConfig.POST_BIND_BANK_CARD, param, PostBindingBankCardResult.class, callback);
    }

    /**
     * 获取提现账户。
     */
    public void getBankCardInfo(final GetBindBankCardParam param, final VipAPICallback callback){
        // Same caching pattern as requestWalletBaseInfo, applied to the withdrawal card info.
        VipAPICallback listener = new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                onGetBankCardInfoSuccess(param, callback, o);
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                onGetBankCardInfoFailed(param, callback, vipAPIStatus);
            }
        };

        // As with base info, the declared result class is GetBankCardInfoResult, while the success
        // hook casts the delivered object to CheckBankCardResultInfo.
        AQueryCallbackUtil.get(APIConfig.GET_BANK_CARD_INFO, param, GetBankCardInfoResult.class, listener);
    }

    protected void onGetBankCardInfoSuccess(GetBindBankCardParam param, VipAPICallback callback, Object result) {
        // Caches before forwarding; a null result clears the previous card.
        mWithdrawBankCardInfo = (CheckBankCardResultInfo) result;
        callback.onSuccess(mWithdrawBankCardInfo);
    }

    protected void onGetBankCardInfoFailed(GetBindBankCardParam param, VipAPICallback callback, VipAPIStatus vipAPIStatus) {
        // Failure keeps any earlier card info.
        callback.onFailed(vipAPIStatus);
    }

    /**
     * 提交提现申请。
     */
    public void requestWithDrawApply(PostWithdrawApplyParam param, VipAPICallback callback){
        // The withdrawal post touches neither cache, so cached base info stays as it was until
        // requestWalletBaseInfo runs again.
        AQueryCallbackUtil.post(APIConfig.POST_WITHDRAW_APPLY, param, PostWithdrawApplyResult.class, callback);
    }

    /**
     * 获取绑卡验证码
     */
    public void getSendBindCardVerifyCode(BindCardVerifyCodeParam param, VipAPICallback callback) {
        // Sending the bind-card code is a GET pass-through with BindCardVerifyCodeResult as its
        // response class.
        AQueryCallbackUtil.get(APIConfig.GET_SEND_BIND_CARD_VERIFY_CODE, param, BindCardVerifyCodeResult.class, callback);
    }

    /**
     * 获取钱包支付信息
     */
    public void getWalletPayment(GetWalletPaymentParam param, VipAPICallback callback) {
        // The payment info result is not cached; each caller gets its own parsed response.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_PAYMENT, param, GetWalletPaymentResult.class, callback);
    }

    /**
     * 校验登录密码
     */
    public void checkLoginPassword(PostCheckLoginPasswordParam param, VipAPICallback callback){
        // Checking the login password is a post pass-through; the outcome goes straight to the
        // callback and nothing is stored.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_CHECK_LOGIN_PASSWORD, param, PostCheckLoginPasswordResult.class, callback);
    }

}
