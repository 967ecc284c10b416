package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 重新绑定手机，获取发往新手机的验证码。
 */
public class GetReBindPhoneVerCodeParam extends VipBaseSecretParam {

    /**
     * 新的要绑定的手机号
     */
    public String mobile;
}
