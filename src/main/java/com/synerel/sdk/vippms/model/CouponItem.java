/*
 * Coupon record from the API whose values are strings, plus a client-only usable flag. Its helpers
 * check status codes, compare the spending limit, return "0" in place of empty amounts, and define
 * equality by the coupon's identifying fields.
 */
package com.synerel.sdk.vippms.model;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ObjectUtils;

public class CouponItem{

    /**
     * vips品牌id
     */
    public static String VIPS_BRAND_ID = "0";
    /**
     * 优惠券SN，用于标识单个优惠券
     */
    public String couponSn;
    /**
     * 优惠券ID
     */
    public String couponId;
    /**
     * 优惠券类型（品牌优惠券、促销优惠券等）
     */
    public String pmsCouponType;
    /**
     * 优惠券类型（打折优惠券、满减优惠券等）
     */
    public String couponType;
    /**
     * 使用限制金额
     */
    public String useLimit;
    /**
     * 优惠券名称
     */
    public String couponName;
    /**
     * 优惠券类型名称
     */
    public String couponTypeName;
    /**
     * 优惠券优惠金额
     */
    public String couponFav;
    /**
     * 优惠券取值描述
     */
    public String couponFavDesc;
    /**
     * 使用有效期开始时间
     */
    public String beginTime;
    /**
     * 使用有效期结束时间
     */
    public String endTime;
    /**
     * 优惠券状态
     */
    public String status;
    /**
     * 优惠券状态字符描述
     */
    public String statusDesc;
    public String couponField;
    public String couponFieldName;
    /**
     * 品牌id
     */
    public String brandId;

    /**
     * 客户端本地，不属于接口数据
     */
    public boolean usable;

    public boolean isUsable() {
        return usable;
    }

    public boolean isUsedStatus() {
        // Compares the raw status string, so null or any other value gives false.
        return "2".equals(status);
    }

    public boolean isExpiredStatus() {
        return "4".equals(status);
    }

    public boolean reachMinMoney(double consumeMoney) {
        // Inclusive check: spending 100 against a useLimit of "100" passes, while the gift card's
        // version needs strictly more.
        double coupon = NumberUtils.getDouble(useLimit);
        return consumeMoney >= coupon;
    }

    public String getCouponFav() {
        String fav = couponFav;
        // A null or empty couponFav is returned as "0"; any other value passes through unchanged.
        if (TextUtils.isEmpty(fav)) {
            fav = "0";
        }
        return fav;
    }

    public String getUseLimit() {
        String limit = useLimit;
        if (TextUtils.isEmpty(limit)) {
            limit = "0";
        }
        return limit;
    }

    /**
     * 是否Vip自营优惠券
     * @return
     */
    public boolean isVips() {
        // The constant is the receiver of equals, so a null brandId yields false.
        return VIPS_BRAND_ID.equals(brandId);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof CouponItem) {
            CouponItem other = (CouponItem) o;
            // Two coupons match on couponSn, pmsCouponType, couponType and useLimit only; a
            // different status, name, time or usable flag does not break equality.
            result = ObjectUtils.equals(couponSn, other.couponSn)
                    && ObjectUtils.equals(pmsCouponType, other.pmsCouponType)
                    && ObjectUtils.equals(couponType, other.couponType)
                    && ObjectUtils.equals(useLimit, other.useLimit);
        }
        return result;
    }
}
