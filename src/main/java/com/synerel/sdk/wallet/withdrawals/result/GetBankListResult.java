package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.withdrawals.entity.BankListResultInfo;

import java.util.List;

/**
 * 返回数据为银行列表。
 */
public class GetBankListResult extends BaseResult<List<BankListResultInfo>> {
}
