package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;

import java.util.List;

/**
 * 返回数据为候选的持卡人姓名。
 */
public class GetCandidateUserNameResult extends BaseResult<List<String>> {
}
