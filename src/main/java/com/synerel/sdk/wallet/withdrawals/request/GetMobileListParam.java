package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 用户绑定的手机号列表
 *
 */
public class GetMobileListParam extends VipBaseSecretParam {

}
