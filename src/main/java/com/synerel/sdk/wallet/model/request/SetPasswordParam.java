package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 设置支付密码，mode为2。
 */
public class SetPasswordParam extends VipBaseSecretParam {

    /**
     * 1: 获取验证码; 2: 提交
     */
    public int mode;

    /**
     * 支付密码（md5）
     */
    public String password;

    /**
     * 短信验证码
     */
    public String verifyCode;
}
