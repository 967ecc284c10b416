/*
 * Wraps one ordered SizeInfo with the selection and reason that ReturnGoodsListAdapter edits.
 * ReturnController later posts reasonId for each selected item.
 */
package com.synerel.sdk.returngoods.model.entity;

import com.synerel.sdk.cart.model.entity.cart.SizeInfo;

/**
 * 退货商品列表中的一行：订单商品、是否选中、选择的退货原因
 */
public class ReturnGoodsItem {
    public SizeInfo sizeInfo;
    public boolean selected;
    /**
     * 退货原因在return_reasons中的序号，从1开始；0表示未选择
     */
    public int reasonId;
    public String reasonName;

    public ReturnGoodsItem(SizeInfo sizeInfo) {
        this.sizeInfo = sizeInfo;
    }

    public boolean hasReason() {
        // Only positive ids count, so the default of 0 means no reason yet.
        return reasonId > 0;
    }
}
