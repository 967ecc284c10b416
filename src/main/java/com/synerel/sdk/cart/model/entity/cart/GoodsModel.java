/*
 * Plain data holder for one product size: ids, names, market and sale prices, images, overseas
 * flag, purchase limits and supplier. Prices and limits are kept as strings.
 */
package com.synerel.sdk.cart.model.entity.cart;

/**
 * 商品信息（购物车、历史购物及订单商品共用）。
 */
public class GoodsModel {
    /**
     * 商品id
     */
    public String id;
    /**
     * 尺码id
     */
    public String sizeId;
    public String name;
    public String brandName;
    /**
     * 市场价
     */
    public String marketPrice;
    /**
     * 售价
     */
    public String jalsaliaPrice;
    /**
     * Shown as the size text on order product rows.
     */
    public String sizeName;
    /**
     * 小图
     */
    public String litterImage;
    /**
     * Full image URL loaded on order product rows.
     */
    public String image;
    /**
     * 是否海淘商品
     */
    public boolean isHaitao;
    /**
     * 最小购买数量
     */
    public String buyNumMin;
    /**
     * 最大购买数量
     */
    public String buyNumMax;
    public String supplierId;
    /**
     * 海淘国家名称，由所在的商品组填入
     */
    public String title;
    /**
     * 海淘国旗图标，由所在的商品组填入
     */
    public String icon;
}
