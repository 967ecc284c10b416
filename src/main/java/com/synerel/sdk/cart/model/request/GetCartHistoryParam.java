/*
 * Request fields for loading recent purchase history, scoped by warehouse.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取最近购物历史参数。
 */
public class GetCartHistoryParam extends VipBaseSecretParam {
    public String warehouse;
}
