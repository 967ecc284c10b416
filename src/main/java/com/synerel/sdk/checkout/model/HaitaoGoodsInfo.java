/*
 * Serializable value passed from Checkout.gotoCheckout into the checkout flow, holding a goods
 * string, its count and a brand id.
 */
package com.synerel.sdk.checkout.model;

import java.io.Serializable;

/**
 * <p>海购商品</p>
 */
public class HaitaoGoodsInfo implements Serializable{
    private String goods;
    private int goodsNum;
    private String brandId;
    
    /**
     * The arguments run goods, brandId, goodsNum, which differs from the field order; brandId can
     * only be set here because it has no setter.
     */
    public HaitaoGoodsInfo(String goods, String brandId, int goodsNum) {
        this.goods = goods;
        this.goodsNum = goodsNum;
        this.brandId = brandId;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }
    
    public String getBrandId() {
        return brandId;
    }
}
