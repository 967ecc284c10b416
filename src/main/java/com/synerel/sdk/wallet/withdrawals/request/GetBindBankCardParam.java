package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 已绑定的提现银行卡
 *
 */
public class GetBindBankCardParam extends VipBaseSecretParam {

}
