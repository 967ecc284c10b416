package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.withdrawals.entity.CityListResultInfo;

import java.util.List;

/**
 * 返回数据为城市列表。
 */
public class GetCityListResult extends BaseResult<List<CityListResultInfo>> {
}
