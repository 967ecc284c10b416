package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 购物车结果：获取、加入、修改、删除及延时都返回整个购物车。
 */
public class GetCartResult extends BaseResult<CartInfo> {
}
