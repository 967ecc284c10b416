/*
 * Request fields for extending how long the cart is kept.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 延长购物车保留时间参数。
 */
public class ExtendCartTimeParam extends VipBaseSecretParam {
    public String warehouse;
    public String source;
}
