/*
 * Coupon query input taken from a discount query, keeping only its supplier id.
 */
package com.synerel.sdk.vippms.control.callback;

/**
 * 查询可用优惠券的入参
 */
public class UsableCouponParam {
    /**
     * 供应商id
     */
    public String supplierId;

    public UsableCouponParam(UsablePMSParam pmsParam) {
        supplierId = pmsParam.supplierId;
    }
}
