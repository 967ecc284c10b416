/*
 * Request fields for changing a size's quantity, plus the same warehouse, channel, source and
 * discount fields used to load the cart.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 修改购物车商品数量参数。
 */
public class ModifyCartParam extends VipBaseSecretParam {
    public String sizeId;
    public String sizeNum;
    public String warehouse;
    public String vipChannel;
    public String source;
    public String couponType;
    public String favourableId;
    public String brandCoupon;
}
