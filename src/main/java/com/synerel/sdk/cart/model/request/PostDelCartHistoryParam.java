/*
 * Request fields for removing one size from history. CartManager also matches sizeId when trimming
 * the local list.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 删除最近购物历史中的商品参数。
 */
public class PostDelCartHistoryParam extends VipBaseSecretParam {
    public String sizeId;
    public String warehouse;
}
