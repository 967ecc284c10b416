/*
 * Static entry point for the order module. Each method looks up the controller through
 * OrderCreator.getOrderController on every call instead of keeping a reference. It then forwards
 * the given context to the matching controller method.
 */
package com.synerel.sdk.order;

import android.content.Context;

/**
 * 订单模块对外入口
 */
public class Order {

    /**
     * 重新拉取订单列表，完成后发出ORDERS_REFRESH_ACTION广播
     */
    public static void refreshOrder(Context context) {
        OrderCreator.getOrderController().requestOrders(context);
    }

    /**
     * 进入全部订单
     */
    public static void showOrderAll(Context context) {
        OrderCreator.getOrderController().enterOrderAllList(context);
    }

    /**
     * 进入待支付订单（只有一个时直接进详情）
     */
    public static void showUnPaidOrder(Context context) {
        OrderCreator.getOrderController().enterOrderUnPaid(context);
    }

    /**
     * 进入待收货订单
     */
    public static void showUnReceiveOrder(Context context) {
        OrderCreator.getOrderController().enterOrderUnReceiveList(context);
    }
}
