package com.synerel.sdk.vippms.control.callback;

/**
 * 查询可用优惠的入参
 */
public class UsablePMSParam {
    /**
     * 供应商id
     */
    public String supplierId;
    /**
     * 商品总金额
     */
    public String goodsTotal;
    /**
     * 待支付金额
     */
    public String payTotal;
}
