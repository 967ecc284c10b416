/*
 * Defines the action strings for local broadcasts about cart data, recent history, the
 * remaining-time display and cart expiry.
 */
package com.synerel.sdk.cart.control;

/**
 * 购物车广播常量
 */
public class CartActionConstants {
    /**
     * Prefixing each action with the fully qualified class name keeps these actions distinct from
     * action strings used elsewhere.
     */
    private static final String PREFIX = CartActionConstants.class.getName() + ".";

    /**
     * 购物车数据刷新
     */
    public static final String CART_REFRESH = PREFIX + "CART_REFRESH";

    /**
     * 最近购物历史刷新
     */
    public static final String HISTORY_REFRESH = PREFIX + "HISTORY_REFRESH";

    /**
     * 购物车剩余时间更新，计时显示需重新读取剩余时间
     */
    public static final String CART_TIMER_REFRESH = PREFIX + "CART_TIMER_REFRESH";

    /**
     * 购物车倒计时结束（购物车过期）
     */
    public static final String CART_TIMER_FINISH = PREFIX + "CART_TIMER_FINISH";
}
