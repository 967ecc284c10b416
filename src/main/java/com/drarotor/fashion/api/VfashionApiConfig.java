/*
 * Endpoint URL constants for the user, version, entrance, activity, category, brand, goods and
 * cart services, each built by appending a path to BaseConfig.DOMAIN. They are static final fields
 * computed when the class is initialized, so each URL keeps the DOMAIN value read at that moment
 * and does not follow any later change to it.
 */
package com.drarotor.fashion.api;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * Declares only public static string fields and no methods.
 */
public class VfashionApiConfig {

    // 获得用户基础信息
    public static final String GET_USER_BASE_INFO = BaseConfig.DOMAIN + "/neptune/user/get_user_baseinfo/v1";

    // 更新会员基础信息接口 
    public static final String UPDATE_USER_BASE_INFO = BaseConfig.DOMAIN + "/neptune/user/update_user_baseinfo/v1";

    // 应用版本信息检测 
    public static final String CHECK_VERSION = BaseConfig.DOMAIN + "/version/check";

    // 用户配置信息服务 
    public static final String USER_CONFIG = BaseConfig.DOMAIN + "/user/config/v1";

    // 移动端入口 
    public static final String GET_ENTRANCE = BaseConfig.DOMAIN + "/entrance/v1";

    // 获取活动名称、专场列表 
    public static final String GET_ACTIVITY_LIST = BaseConfig.DOMAIN + "/activity/list/v1";

    // 入口公告
    public static final String GET_ENTRANCE_BULLETIN = BaseConfig.DOMAIN + "/entrance/bulletin/v1";

    // 获取分类列表 
    public static final String GET_CATEGORIES_LIST = BaseConfig.DOMAIN + "/categories/list/v1";

    // 获取品牌列表 
    public static final String GET_BRANDS_LIST = BaseConfig.DOMAIN + "/brands/list/v1";

    // 获取品牌列表 ABCDEF分类 
    public static final String GET_BRANDS_SIMPLE_LIST = BaseConfig.DOMAIN + "/brands/simple/list/v1";

    // 获取商品列表 
    public static final String GET_PRODUCTS_LIST = BaseConfig.DOMAIN + "/goods/list/v1";

    //商品详情
    public static final String GET_GOODS_DETAIL = BaseConfig.DOMAIN + "/goods/details/v1";

    //获取购物车中sku数量
    public final static String GET_CART_NUM = BaseConfig.DOMAIN + "/neptune/cart/get_sku_count/v1";
}
