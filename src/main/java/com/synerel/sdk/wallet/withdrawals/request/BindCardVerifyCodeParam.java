package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 发送绑卡短信验证码到已绑定的手机
 *
 */
public class BindCardVerifyCodeParam extends VipBaseSecretParam {

}
