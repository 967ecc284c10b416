package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 重新绑定手机前，校验当前手机。
 */
public class PostCheckRebindPhoneParam extends VipBaseSecretParam {

    /**
     * 当前手机收到的验证码
     */
    public String verify;

    /**
     * 获取验证码时返回的token
     */
    public String checkMobileToken;
}
