package com.synerel.sdk.order;

/**
 * 订单广播常量
 * 
 */
public class OrderActionConstants {
    /**
     * Action strings are built from this class's full name, for example
     * "com.synerel.sdk.order.OrderActionConstants.ORDER_CREATE_ACTION". Renaming or moving the class
     * changes every action, so senders and receivers must share the same build.
     */
    private static final String PREFIX = OrderActionConstants.class.getName() + ".";

    /**
     * 创建新订单流程中发出的广播
     */
    public static final String ORDER_CREATE_ACTION = PREFIX + "ORDER_CREATE_ACTION";

    /**
     * 支付完成的广播
     */
    public static final String ORDER_PAY_DONE_ACTION = PREFIX + "ORDER_PAY_DONE_ACTION";

    /**
     * 刷新订单列表的广播
     */
    public static final String ORDERS_REFRESH_ACTION = PREFIX + "ORDERS_REFRESH_ACTION";

    /**
     * 取消订单成功后的广播
     */
    public static final String ORDER_CANCEL_ACTION = PREFIX + "ORDER_CANCEL_ACTION";

    /**
     * 供取消订单接口使用的取消订单的理由. 写死为10,手动取消
     */
    public static final String ORDER_CANCEL_REASON = "10";

    /**
     * 库存不够状态码
     */
    public static final int ORDER_WAREHOUSE_STATUS_CODE = 15003;

    /**
     * 购物车为空
     */
    public static final int ORDER_CATE_EMPTY_STATUS_CODE = 15002;

    /**
     * 优惠券错误
     */
    public static final int ORDER_COUPON_STATUS_CODE = 15004;

    /**
     * fds调用失败的错误状态码
     */
    public static final int ORDER_FDS_ERRO_STATUS_CODE = 15008;

}
