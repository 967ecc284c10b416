/*
 * Holds one order's return detail as parsed from the detail response. Amounts are kept as strings,
 * and ReturnDetailFragment hides the wallet and coupon rows when their value is empty or zero.
 */
package com.synerel.sdk.returngoods.model.entity;

/**
 * 退货详情：进度、退款金额、商品寄回地址
 */
public class ReturnDetail {
    public String orderSn;
    /**
     * 退货状态，见ReturnStatus
     */
    public String status;
    /**
     * 退款总额
     */
    public String returnTotal;
    /**
     * 退回钱包的金额
     */
    public String returnWallet;
    /**
     * 退回的礼券金额
     */
    public String returnCoupon;
    /**
     * 寄回地址
     */
    public String consignee;
    /**
     * Together with consignee, the address fields shown in the fragment's return address block.
     */
    public String area;
    public String address;
    public String postcode;
    public String mobile;
}
