package com.synerel.sdk.cart.model.entity.cart;

/**
 * 购物车概要：编号、剩余时间与金额。
 */
public class CartDetail {
    /**
     * 服务端购物车编号
     */
    public String id;
    /**
     * 用户购物车编号(每用户唯一)
     */
    public String userCartId;
    /**
     * 剩余时间(有效期内剩余多少秒购物车过期)
     */
    public String remainingTime;
    /**
     * 总件数
     */
    public String count;
    /**
     * 市场帮你省
     */
    public String savingGoodsTotal;
    /**
     * 金额信息
     */
    public SupplierInfo.Info.SupplierAmounts amounts;
}
