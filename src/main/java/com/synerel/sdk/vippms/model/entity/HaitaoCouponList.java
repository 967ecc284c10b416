/*
 * Haitao coupon response body that holds a usable and an unusable coupon list.
 */
package com.synerel.sdk.vippms.model.entity;

import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

public class HaitaoCouponList {
    public List<CouponItem> usableCouponList;
    public List<CouponItem> unusableCouponList;
}
