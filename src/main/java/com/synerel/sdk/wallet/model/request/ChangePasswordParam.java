package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 修改支付密码，mode为2。
 */
public class ChangePasswordParam extends VipBaseSecretParam {

    /**
     * 1: 获取验证码; 2: 提交
     */
    public int mode;

    /**
     * 原密码
     */
    public String oldPassword;

    /**
     * 新密码
     */
    public String newPassword;

    /**
     * 短信验证码
     */
    public String verifyCode;
}
