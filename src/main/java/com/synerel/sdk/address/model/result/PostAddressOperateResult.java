package com.synerel.sdk.address.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 删除地址、校验身份证结果，data不使用。
 */
public class PostAddressOperateResult extends BaseResult<Object> {
}
