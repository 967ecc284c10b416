/*
 * Splits coupons into usable and unusable lists; each has-method treats a null list the same as an
 * empty one.
 */
package com.synerel.sdk.vippms.model;

import java.util.List;

/**
 * 存放优惠券列表
 */
public class CouponListV2Info {

    public List<CouponItem> unUsable;
    public List<CouponItem> usable;

    public boolean hasUsable() {
        return usable != null && !usable.isEmpty();
    }

    public boolean hasUnusable() {
        return unUsable != null && !unUsable.isEmpty();
    }
}
