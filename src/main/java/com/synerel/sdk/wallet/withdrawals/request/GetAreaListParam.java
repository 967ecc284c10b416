package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 地域查询省列表
 *
 */
public class GetAreaListParam extends VipBaseSecretParam {

}
