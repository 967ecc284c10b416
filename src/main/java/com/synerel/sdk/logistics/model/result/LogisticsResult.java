package com.synerel.sdk.logistics.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.logistics.model.entity.Logistics;

/**
 * 物流信息的返回
 */
public class LogisticsResult extends BaseResult<Logistics> {
}
