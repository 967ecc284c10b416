/*
 * Maps the order status codes that belong to the return process onto enum constants. Each constant
 * carries a label string resource and a description string resource for the return detail view.
 * getByKey turns a code into its constant, and isReturnRelatedStatus tests membership through it.
 */
package com.synerel.sdk.returngoods.ui.view;

import com.synerel.sdk.cart.R;

/**
 * 退货状态（订单状态中与退货相关的部分）。按进度依次为：已提交、审核通过、已退货、已退款；审核未通过单独一个状态
 */
public enum ReturnStatus {
    /**
     * Keys are compared as exact strings, so "40" matches but "040" or " 40" does not.
     */
    SUBMITTED("40", R.string.return_detail_submitted_label, R.string.return_detail_submitted_desc),
    CHECKED("41", R.string.return_detail_checked_label, R.string.return_detail_checked_desc),
    RETURNED("42", R.string.return_detail_returned_label, R.string.return_detail_returned_desc),
    REFUNDED("43", R.string.return_detail_refunded_label, R.string.return_detail_refunded_desc),
    FAILED("44", R.string.return_detail_failed_label, R.string.return_detail_failed_desc);

    private String key;
    private int labelResId;
    private int descResId;

    ReturnStatus(String key, int labelResId, int descResId) {
        this.key = key;
        this.labelResId = labelResId;
        this.descResId = descResId;
    }

    public String getKey() {
        return key;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public int getDescResId() {
        return descResId;
    }

    /**
     * 未知或null返回null
     */
    public static ReturnStatus getByKey(String key) {
        // Scans the five constants in declaration order. Calling equals on the constant's own key
        // keeps a null argument from throwing, and null or an unmatched key falls through to the
        // null return.
        for (ReturnStatus status : values()) {
            if (status.key.equals(key)) {
                return status;
            }
        }
        return null;
    }

    /**
     * 订单状态是否属于退货流程
     */
    public static boolean isReturnRelatedStatus(String status) {
        // For example, "42" gives RETURNED and therefore true, while null or "39" gives false.
        return getByKey(status) != null;
    }
}
