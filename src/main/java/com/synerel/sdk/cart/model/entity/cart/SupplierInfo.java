/*
 * Holds one supplier's cart data: an id and name, a nested Info record, and the supplier's list of
 * GoodsGroup. Info carries almost every value as a string, including its SupplierAmounts, so
 * callers convert to numbers themselves, as hasPMSFav does with NumberUtils.getDouble. Both the
 * outer class and Info compare their own supplierId against the shared static VIP_SUPPLIER.
 * Because the two ids are separate fields, the outer check and the nested check can disagree if
 * only one of them is filled.
 */
package com.synerel.sdk.cart.model.entity.cart;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.NumberUtils;

import java.util.List;

public class SupplierInfo {

    public static class Info {
        /**
         * 供应商id
         */
        public String supplierId;
        /**
         * 供应商名称
         */
        public String supplierName;

        /**
         * 记录id,
         * 购物车接口没有，提交订单页面有
         */
        public String id;
        public String expireTime;
        /**
         * 剩余时间(有效期内剩余多少秒购物车过期)
         */
        public String remainingTime;
        public String lifetime;
        public String weight;
        /**
         * 总件数,
         * 购物车接口没有，提交订单页面有
         */
        public String count;
        /**
         * 衣邮任性购套账id, 大于0则代表是在衣邮任性购板块, 该套账存在
         */
        public String areaFreightId;
        public String preName;
        public String countLimit;
        public String saleStyle;
        public String addTime;
        public String addType;
        public String userId;
        public String warehouse;
        /**
         * 供应商运费
         */
        public String supplierShippingFee;
        public String skuCount;
        /**
         * VC JIT类型, 取值:0 1 3
         */
        public String jitType;
        /**
         * 金额信息
         */
        public SupplierAmounts amounts;
        /**
         * 是否可开售后防伪票
         * 值0表示不可以开，值1表示可以开
         */
        public String hasInvoice;
        /**
         * 根据金额得到的免运费提示
         */
        public String freeFeeTips;
        /**
         * 根据品牌得到的免运费提示
         */
        public String freeFeeBrandName;
        /**
         * 根据品牌得到的免运费提示
         */
        public String freeFeeBrandId;
        /**
         * 还差金额，达到定义的值既可以满足免运费的规则
         */
        public String remainingMoneyToFreeFee;
        /**
         * 在此容器中提供的两个数据
         * 1 商品总金额
         * 2 市场帮你省
         * 和商品列表应无关
         *
         */
        public String marketGoodsTotal;
        public String savingGoodsTotal;

        /**
         * Reads only Info's own supplierId, not the outer one. Calling equals on the constant
         * means a null supplierId gives false instead of throwing.
         */
        public boolean isVIPSupplier() {
            return VIP_SUPPLIER.equals(supplierId);
        }

        /**
         * A plain string test: null, "" and "0" give false, and "123" gives true. Because no
         * numeric parse is done, "00" also gives true.
         */
        public boolean canBuyMore4FreeShipping() {

            return !TextUtils.isEmpty(freeFeeBrandId) && !"0".equals(freeFeeBrandId);
        }

        /**
         * Every amount here is a string; only hasPMSFav converts one of them to a number.
         */
        public static class SupplierAmounts {

            /**
             * 基于供应商总价的-选中商品的总价
             */
            public String goodsTotal;
            /**
             * 供应商优惠后当前选中的商品总数量
             */
            public String weight;
            /**
             * 基于供应商总价的-商品金额 - 使用礼券的金额 - 优惠金额 - 计算的EX卡面金额 = 待支付金额
             */
            public String payTotal;
            /**
             * 基于供应商总价的-大促过滤规则过滤后商品总价
             */
            public String activePrice;
            public String shippingFee;
            /**
             * 基于供应商总价的优惠金额，即服务端取的满减和满折金额之和
             */
            public String paymentFav;

            public String orderTotal;

            public String surplus;

            public String freeBuy;
            /**
             * 基于供应商总价的符合大促条件的大促可优惠总金额
             */
            public String activeFavTotal;
            /**
             * 基于供应商总价的所有可优惠总金额, 大促的金额 + 活动的金额（灵感酬宾等）
             */
            public String exFavTotal;
            /**
             * 可选的礼券的总金额(用于礼券的回收站)
             */
            public String exFavMoney;
            /**
             * 基于供应商总价的-选中商品使用可用的礼券总额
             */
            public String couponTotal;
            /**
             * 基于供应商总价的符合大促规则的大促可用礼券总金额
             */
            public String activeCouponTotal;

            /**
             * 是否拥有大促优惠
             */
            public boolean hasPMSFav() {
                // Only a strictly positive value counts, so "0" or a negative total gives false.
                return NumberUtils.getDouble(activeFavTotal) > 0;
            }
        }
    }

    /**
     * Public and not final, so reassigning it changes the result of every isVIPSupplier check in
     * both classes at once.
     */
    public static String VIP_SUPPLIER = "0";
    /**
     * This id is separate from info.supplierId; the outer isVIPSupplier reads only this field.
     */
    protected String supplierId;

    protected String supplierName;
    protected Info info;
    /**
     * The getter and setter hand over the same list reference without copying it, so a caller's
     * edits reach this object.
     */
    protected List<GoodsGroup> brandList;

    /**
     * Uses the same null-tolerant comparison as Info.isVIPSupplier, but applies it to the outer
     * supplierId.
     */
    public boolean isVIPSupplier() {
        return VIP_SUPPLIER.equals(supplierId);
    }

    /**
     * 此属性尚未启用，供应商下是没有海淘商品的
     *
     * @return 总是返回false
     */
    @Deprecated
    public boolean hasHaiTaoGoods() {
        return false;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public List<GoodsGroup> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<GoodsGroup> brandList) {
        this.brandList = brandList;
    }
}
