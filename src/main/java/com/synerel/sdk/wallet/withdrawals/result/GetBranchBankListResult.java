package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.withdrawals.entity.BranchBankListResultInfo;

import java.util.List;

/**
 * 返回数据为支行列表，新旧两个接口相同。
 */
public class GetBranchBankListResult extends BaseResult<List<BranchBankListResultInfo>> {
}
