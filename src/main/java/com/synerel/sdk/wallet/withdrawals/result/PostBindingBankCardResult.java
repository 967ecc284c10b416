package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 绑定提现银行卡的返回结果，只关心成功与否。
 */
public class PostBindingBankCardResult extends BaseResult<Object> {
}
