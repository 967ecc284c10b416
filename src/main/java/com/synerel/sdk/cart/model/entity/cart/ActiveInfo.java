package com.synerel.sdk.cart.model.entity.cart;

/**
 * 购物车活动信息（满减、赠品等）。
 */
public class ActiveInfo {
    /**
     * 活动展示标题
     */
    public String displayTitle;
}
