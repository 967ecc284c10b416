package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

/**
 * 订单详情，只用到第一个
 */
public class OrderDetailResult extends BaseResult<List<Order>> {
}
