/*
 * Holds one group of cart sizes, with the overseas country title and flag, an overseas flag, and
 * lists of discount and gift activities. The sizes can only be read through getSizeList.
 */
package com.synerel.sdk.cart.model.entity.cart;

import java.util.List;

/**
 * 供应商下按品牌分组的商品。
 */
public class GoodsGroup {

    /**
     * 活动项
     */
    public static class ActiveItem {
        public ActiveInfo activeInfo;
    }

    /**
     * 海淘国家名称
     */
    public String title;
    /**
     * 海淘国旗图标
     */
    public String icon;
    public boolean isHaitao;
    /**
     * 满减等优惠活动
     */
    public List<ActiveItem> favActive;
    /**
     * 赠品活动
     */
    public List<ActiveItem> giftActive;

    protected List<SizeInfo> sizeList;

    public List<SizeInfo> getSizeList() {
        return sizeList;
    }
}
