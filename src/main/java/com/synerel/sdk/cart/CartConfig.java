/*
 * Public static settings for the cart; they are mutable and unsynchronized, and unionMark starts
 * as null while the rest have literal defaults.
 */
package com.synerel.sdk.cart;

/**
 * 购物车的配置类
 */
public class CartConfig {

    private CartConfig() {
    }

    /**
     * 加入购物车时服务端要求验证码，是否弹出验证码输入
     */
    public static boolean useAddToCartCaptcha = true;

    /**
     * 是否开启海淘交易
     */
    public static boolean haiTaoTransEnabled = true;

    /**
     * 最多可保存的收货地址数量
     */
    public static int maxAddressCount = 10;

    /**
     * 下单时提交的联盟标识
     */
    public static String unionMark;

    /**
     * 重新支付时是否过滤货到付款
     */
    public static boolean filterCod4Repay = true;

    /**
     * 重新支付时是否可选货到付款
     */
    public static boolean useCod4Repay = false;
}
