package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;

import java.util.List;

/**
 * 返回数据为用户绑定过的手机号。
 */
public class GetMobileListResult extends BaseResult<List<String>> {
}
