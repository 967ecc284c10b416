package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 首次绑定手机，提交绑定。
 */
public class PostBindPhoneParam extends VipBaseSecretParam {

    /**
     * 获取验证码时返回的token
     */
    public String bindMobileToken;

    /**
     * 收到的验证码
     */
    public String verify;
}
