/*
 * Holds the gift stock results deserialized into data.products. getmProducts reads through data,
 * so it throws NullPointerException when data is absent, and getCode renders code as text.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.GiftEntity;

import java.util.ArrayList;

/**
 * 购物袋赠品的库存校验结果：每个赠品的可领数量（qty）和是否有货。
 */
public class CheckSkuO2oShoppingbagGiftResponse extends BaseBusinessResponse {

    public CheckGiftEntityList data;

    public static class CheckGiftEntityList {
        public ArrayList<GiftEntity> products;
    }

    public String getCode() {
        return ("" + this.code);
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<GiftEntity> getmProducts() {
        return data.products;
    }
}
