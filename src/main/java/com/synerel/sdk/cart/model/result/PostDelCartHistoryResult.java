package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 删除最近购物历史结果，data不使用。
 */
public class PostDelCartHistoryResult extends BaseResult<Object> {
}
