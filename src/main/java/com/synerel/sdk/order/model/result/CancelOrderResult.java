package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 取消订单的返回，内容不读
 */
public class CancelOrderResult extends BaseResult<Object> {
}
