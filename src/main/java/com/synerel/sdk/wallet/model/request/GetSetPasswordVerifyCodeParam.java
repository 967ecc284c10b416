package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 设置支付密码时获取短信验证码，mode为1。
 */
public class GetSetPasswordVerifyCodeParam extends VipBaseSecretParam {

    /**
     * 1: 获取验证码; 2: 提交
     */
    public int mode;
}
