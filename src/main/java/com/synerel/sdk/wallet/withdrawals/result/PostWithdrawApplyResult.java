package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 提现申请的返回结果，只关心成功与否。
 */
public class PostWithdrawApplyResult extends BaseResult<Object> {
}
