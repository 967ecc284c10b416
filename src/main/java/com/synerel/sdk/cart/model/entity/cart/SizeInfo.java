/*
 * One size line with its quantity, rebuy flag and product details.
 */
package com.synerel.sdk.cart.model.entity.cart;

/**
 * 购物车中的一个尺码（商品行）。
 */
public class SizeInfo {
    /**
     * 购买数量
     */
    public String num;
    public String productId;
    /**
     * 历史购物中能否再次购买，"1"为可以
     */
    public String canReBuy;
    public GoodsModel productInfo;

    /**
     * Only the exact string "1" counts, so null gives false.
     */
    public boolean canReBuy() {
        return "1".equals(canReBuy);
    }
}
