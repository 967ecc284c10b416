/*
 * Holds checkout amounts returned by the API as strings in AmountTotalInfo, a type shared by
 * checkout, orders and cart that can nest one AmountTotalInfo per supplier in amountList. Two
 * helpers read it: hasActiveFavTotal parses the discount, and getSuppliers collects supplier IDs
 * from the split or falls back to the top-level ID.
 */
package com.synerel.sdk.checkout.model;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;

import java.util.List;

/**
 * <p>结算信息（金额汇总）</p>
 */
public class CheckoutInfo {

    /**
     * 金额汇总
     */
    public AmountTotalInfo amount;

    /**
     * 仅供本地构造测试数据使用，正常数据由接口返回
     */
    @Deprecated
    public void setAmount(AmountTotalInfo amount) {
        this.amount = amount;
    }

    /**
     * 金额信息，结算、订单、购物车共用
     */
    public static class AmountTotalInfo {
        /**
         * 供应商ID
         */
        public String supplierId;
        /**
         * 供应商名称
         */
        public String supplierName;
        /**
         * 商品总额
         */
        public String goodsTotal;
        /**
         * 活动优惠总额
         */
        public String activeFavTotal;
        /**
         * 节省金额
         */
        public String savingGoodsTotal;
        /**
         * 礼券/优惠券金额
         */
        public String couponTotal;
        /**
         * 应付总额
         */
        public String payTotal;
        /**
         * 运费
         */
        public String shippingFee;
        /**
         * 钱包支付金额
         */
        public String surplus;
        /**
         * 是否可以开发票
         */
        public boolean canInvoice;
        /**
         * 是否含有海淘商品
         */
        public boolean hasHaitaoGoods;
        /**
         * 按供应商拆分的金额（运费等）
         */
        public List<AmountTotalInfo> amountList;

        /**
         * 是否有活动优惠
         */
        public boolean hasActiveFavTotal() {
            // Amounts are strings, so the discount is parsed with NumberUtils.getDouble and counts
            // only when the result is above zero: a value parsing to 5.0 gives true, and one
            // parsing to 0 gives false.
            return NumberUtils.getDouble(activeFavTotal) > 0;
        }

        /**
         * 所有供应商ID，以“,”分隔；没有拆分时为自身的供应商ID
         */
        public String getSuppliers() {
            // A null list and an empty list both fall back to this object's supplierId, which may
            // itself be null.
            if (amountList == null || amountList.isEmpty()) {
                return supplierId;
            }
            // Only the supplierId of each direct entry is read; an entry's own nested amountList
            // is not visited.
            return Utils.appendExtraCommaInListItem(amountList, new Utils.IListItemPropertyGetter<AmountTotalInfo>() {
                @Override
                public String getInterestProperty(AmountTotalInfo info) {
                    return info.supplierId;
                }
            });
        }
    }
}
