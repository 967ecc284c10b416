package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AreaInfo;
import com.synerel.sdk.api.BaseResult;

import java.util.List;

/**
 * 下一级地区列表结果。
 */
public class GetAddressAreaResult extends BaseResult<List<AreaInfo>> {
}
