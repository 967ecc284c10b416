package com.drarotor.fashion.manager;

/**
 * 全局本地广播action定义
 * 
 */
public class VfashionActionConstants {
	
    /**
     * Prefixing with the class name keeps action strings distinct, for example
     * "com.drarotor.fashion.manager.VfashionActionConstants.REFRESH_SHOPPING_BAG".
     */
    private static final String PREFIX = VfashionActionConstants.class.getName() + ".";

    /** 获取用户基本资料成功 */
    public static final String GET_USER_INFO_SUCCESS = PREFIX + "GET_USER_INFO_SUCCESS";
    /** 获取用户基本资料失败 */
    public static final String GET_USER_INFO_FAILED = PREFIX + "GET_USER_INFO_FAILED";
    /** 刷新购物车*/
    public static final String REFRESH_SHOPPING_BAG = PREFIX + "REFRESH_SHOPPING_BAG";

}
