/*
 * Holds the per-sku stock results deserialized into data.products. getmProducts reads through
 * data, so it throws NullPointerException when data is absent, and getCode renders code as text.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.ProductListEntity;

import java.util.ArrayList;

/**
 * 购物袋商品的库存校验结果：每个sku的可买数量（qty）和是否有货。
 */
public class CheckSkuO2oShoppingbagResponse extends BaseBusinessResponse {

    public CheckSkuEntityList data;

    public static class CheckSkuEntityList {
        public ArrayList<ProductListEntity> products;
    }

    public String getCode() {
        return ("" + this.code);
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ProductListEntity> getmProducts() {
        return data.products;
    }
}
