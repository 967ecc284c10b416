package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 所有银行列表
 *
 */
public class GetBankListParam extends VipBaseSecretParam {

}
