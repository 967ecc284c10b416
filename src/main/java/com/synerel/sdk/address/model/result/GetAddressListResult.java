package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.BaseResult;

import java.util.List;

/**
 * 地址列表结果。
 */
public class GetAddressListResult extends BaseResult<List<AddressInfo>> {
}
