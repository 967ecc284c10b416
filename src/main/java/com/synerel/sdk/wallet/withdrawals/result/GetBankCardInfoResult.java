package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.withdrawals.entity.CheckBankCardResultInfo;

/**
 * 返回数据为已绑定的提现银行卡。
 */
public class GetBankCardInfoResult extends BaseResult<CheckBankCardResultInfo> {
}
