package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 首次绑定手机，获取验证码。
 */
public class GetBindPhoneVerCodeParam extends VipBaseSecretParam {

    /**
     * 要绑定的手机号
     */
    public String mobile;
}
