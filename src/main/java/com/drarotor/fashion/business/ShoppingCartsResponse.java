/*
 * Holds the cart reply in the public data field. getCode turns the base class's code into text,
 * and the other getters read straight from data without a null check.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.GiftEntity;
import com.drarotor.fashion.entity.ProductListEntity;
import com.drarotor.fashion.entity.PromotionEntity;

import java.util.ArrayList;

/**
 * 购物车内容：商品、赠品、促销以及金额和优惠券信息，都在 data 里。
 */
public class ShoppingCartsResponse extends BaseBusinessResponse {

    /**
     * Null when the reply carries no data, in which case every data getter throws
     * NullPointerException.
     */
    public ShoppingCartsEntity data;

    public static class ShoppingCartsEntity {
        public ArrayList<ProductListEntity> products;
        public ArrayList<GiftEntity> gifts;
        public ArrayList<PromotionEntity> promotions;
        /**
         * The amounts are kept as text, so callers must parse them before doing arithmetic.
         */
        public String subtotal;
        public String subtotal_with_discount;
        public String discount_amount;
        public String coupon_code;
        public String coupon_description;
        /**
         * 小计已按会员价（list_price）计算
         */
        public boolean flag_listprice;
    }

    /**
     * The numeric code as text, e.g. 1 becomes "1".
     */
    public String getCode() {
        return ("" + this.code);
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The getters below read data, so they are only valid for code 1.
     */
    public ArrayList<ProductListEntity> getProductEntityList() {
        return data.products;
    }

    public ArrayList<GiftEntity> getGifts() {
        return data.gifts;
    }

    /**
     * Returns the same list as getGifts.
     */
    public ArrayList<GiftEntity> getGiftEntityList() {
        return data.gifts;
    }

    public ArrayList<PromotionEntity> getPromotionList() {
        return data.promotions;
    }

    public String getSubtotal() {
        return data.subtotal;
    }

    public String getSubtotal_with_discount() {
        return data.subtotal_with_discount;
    }

    public String getDiscount_amount() {
        return data.discount_amount;
    }

    public String getCoupon_code() {
        return data.coupon_code;
    }

    public String getCoupon_description() {
        return data.coupon_description;
    }

    /**
     * Reads a primitive field, so it returns false unless the reply sets the flag.
     */
    public boolean isFlagListprice() {
        return data.flag_listprice;
    }
}
