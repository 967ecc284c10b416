package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.BaseResult;

/**
 * 新增、修改地址结果：保存后的地址。
 */
public class PostAddressResult extends BaseResult<AddressInfo> {
}
