/*
 * Request fields for removing one size from the cart, along with the warehouse, channel, source
 * and discount fields.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 删除购物车商品参数。
 */
public class DeleteProductParam extends VipBaseSecretParam {
    public String sizeId;
    public String warehouse;
    public String vipChannel;
    public String source;
    public String couponType;
    public String favourableId;
    public String brandCoupon;
}
