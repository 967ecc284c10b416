package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 修改支付方式的返回，原样交给调用方
 */
public class PostEditOrderPaymentResult extends BaseResult<Object> {
}
