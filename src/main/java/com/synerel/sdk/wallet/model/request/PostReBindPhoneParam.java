package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 重新绑定手机，提交绑定。
 */
public class PostReBindPhoneParam extends VipBaseSecretParam {

    /**
     * 获取验证码时返回的token
     */
    public String rebindMobileToken;

    /**
     * 新手机收到的验证码
     */
    public String verify;
}
