package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

/**
 * 用户的全部订单
 */
public class OrderAllResult extends BaseResult<List<Order>> {
}
