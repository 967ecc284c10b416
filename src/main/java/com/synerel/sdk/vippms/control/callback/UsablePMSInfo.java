/*
 * Bundles the usable coupon list and the usable gift card, and counts them with a null list or
 * card treated as none.
 */
package com.synerel.sdk.vippms.control.callback;

import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.GiftCardInfo;

import java.util.List;

/**
 * 可用PMS数量
 * 
 */
public class UsablePMSInfo {

    /**
     * 可用优惠券列表
     */
    public List<CouponItem> usableCouponList;

    public GiftCardInfo usableGiftCard;

    public UsablePMSInfo() {
    }

    public UsablePMSInfo(List<CouponItem> usableCoupon, GiftCardInfo usableGiftCard) {
        usableCouponList = usableCoupon;
        this.usableGiftCard = usableGiftCard;
    }

    /**
     * 获取可用PMS总数
     * @return
     */
    public int totalCount() {
        int count = couponCount();
        // A gift card counts as one: three coupons plus a card gives 4, and a null list with no
        // card gives 0.
        return count + (hasGiftCard() ? 1 : 0);
    }

    /**
     * 获取可用优惠券总数
     * @return
     */
    public int couponCount() {
        return usableCouponList == null ? 0 : usableCouponList.size();
    }

    public boolean hasGiftCard() {
        return usableGiftCard != null;
    }
}
