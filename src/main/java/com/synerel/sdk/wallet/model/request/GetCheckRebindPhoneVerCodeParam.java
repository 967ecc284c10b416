package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 重新绑定手机前，获取发往当前手机的验证码；号码由服务器按用户确定。
 */
public class GetCheckRebindPhoneVerCodeParam extends VipBaseSecretParam {
}
