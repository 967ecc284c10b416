package com.synerel.sdk.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 退货申请的返回，内容不读
 */
public class ApplyReturnResult extends BaseResult<Object> {
}
