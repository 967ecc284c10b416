package com.synerel.sdk.order;

/**
 * 订单的相关常量
 * 
 */
public class OrderConstants {
    /**
     * 重新购买成功
     */
    public static final int ORDER_REBUY_OK = 200;

    /**
     * 全部不能购买
     */
    public static final int ORDER_REBUY_NO_GOODS = 11102;

    /**
     * 部分不能购买
     */
    public static final int ORDER_REBUY_PART = 11103;

    /**
     * 单笔订单暂时不支持重新购买
     */
    public static final int ORDER_REBUY_SINGLE_ORDER = 11107;

    /**
     * 海淘单件购
     */
    public static final int ORDER_REBUY_HAITAO_BUY_NOW = 11101;
}
