/*
 * Holds the string keys that senders and receivers of Intent and Bundle extras must share (web
 * URL, parent page, brand, commodity and category ids, home-back flag, brand store English name),
 * plus a warehouse code and the goods-list page size. MessageJumpUtil and UrlJumpUtil put values
 * under these keys, so a receiving screen must read the same constant.
 */
package com.drarotor.fashion.utils;

public class ConstantsUtil {
    /**
     * WebUrl
     */
    public static final String                 WEB_URL              = "WEB_URL";

    /**
     * 从哪里来
     */
    public static final String                 PARENT_PAGE          = "PARENT_PAGE";

    /**
     * BrandId
     */
    public static final String                 BRAND_ID             = "BRAND_ID";

    /**
     * BrandName
     */
    public static final String                 BRAND_NAME           = "BRAND_NAME";


    /**
     * 仓库
     */
    public static final String                 WAREHOUSE            = "VIP_SH";

    /**
     * 商品列表每页的size
     */
    public static final int                    PAGE_SIZE_GOODS_LIST = 20;
    
    /**
     * Commodity id
     */
    public static final String                 COMMODITY_ID = "COMMODITY_ID";
    
    /**
     * CategoryId
     */
    public static final String CATEGORY_ID = "CATEGORY_ID";
    
    
    /**
     * Is from home page click commodity.
     */
    public static final String HOME_BACK = "HOME_BACK";
    
    public static final int RETURN_TOP_COUNT = 4;
    
    public static final String BRAND_STORE_EN_NAME = "BRAND_STORE_EN_NAME";
}
