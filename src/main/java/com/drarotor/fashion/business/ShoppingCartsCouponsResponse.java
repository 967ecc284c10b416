/*
 * Holds the cart coupon reply in a public data object; getCouponList returns that object's coupons
 * list directly.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.CouponEntity;

import java.util.ArrayList;

/**
 * 购物车里面的coupon列表
 */
public class ShoppingCartsCouponsResponse extends BaseBusinessResponse {

    public CouponEntityList data;

    /**
     * The numeric code as text, e.g. 1 becomes "1".
     */
    public String getCode() {
        return ("" + this.code);
    }

    /**
     * data must be filled in before this call; when data is null the call throws
     * NullPointerException.
     */
    public ArrayList<CouponEntity> getCouponList(){
        return data.coupons;
    }

    public static class CouponEntityList {
        public ArrayList<CouponEntity> coupons;
    }
}
