/*
 * Lists the order status codes. Each constant pairs a key string with a Chinese display name, and
 * the static rules classify an Order by its status, payStatus, payType and flags.
 * OrderManager.splitData relies on isUnPaid, isUnReceive and hasOrderApplyedReturn to fill its
 * lists. The setXxxLocal methods change an Order in memory to match a successful cancel or return
 * without fetching it again. Keys are compared as strings with equals, so a status "097" does not
 * match "97".
 */
package com.synerel.sdk.order.model.entity;

import com.synerel.sdk.returngoods.ui.view.ReturnStatus;

/**
 * 订单的各个状态
 */
public enum OrderStatus {

    /**
     * 未支付
     */
    UNPAID_STATUS("0", "未支付订单"),
    /**
     * 待审核
     */
    UNAUDIT_STATUS("1", "待审核订单"),
    /**
     * 已审核
     */
    ORDER_ALREADY_AUDIT("10", "订单已审核"),
    /**
     * 未处理
     */
    UNDISPOSED_STATUS("11", "未处理"),
    /**
     * 商品调拨中
     */
    COMMODITY_ALLOCATION_STATUS("12", "商品调拨中"),
    /**
     * 缺货
     */
    STOCKOUT_STATUS("13", "缺货"),
    /**
     * 订单发货失败
     */
    SHIPMENTS_FAILED_STATUS("14", "订单发货失败"),
    /**
     * 拣货中
     */
    ORDER_ALREADY_PICKING("20", "拣货中"),
    /**
     * 已打包
     */
    ORDER_PACK("21", "已打包"),
    /**
     * 已发货
     */
    ORDER_DELIVER_GOODS("22", "已发货"),
    /**
     * 已签收
     */
    ORDER_ALREADY_SIGN("25", "已签收"),
    /**
     * order cancel
     */
    CANCEL_STATUS("97", "订单已取消");

    /**
     * Both have setters, and each constant exists once in the JVM, so calling them changes every
     * comparison that uses that constant.
     */
    private String key;
    private String value;

    OrderStatus(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * 根据key 取value
     *
     * @param key
     * @return
     */
    public static String getValue(String key) {
        // Returns the name of the first constant whose key equals the argument, or null when none
        // does. A null argument matches nothing, because the constant's key is the receiver of
        // equals.
        for (OrderStatus c : OrderStatus.values()) {
            if (c.getKey().equals(key)) {
                return c.value;
            }
        }
        return null;
    }

    /**
     * 设置本地订单状态
     *
     * @param orderStatus
     */
    public static void setStatusLocal(Order order, OrderStatus orderStatus) {
        if (order != null && orderStatus != null) {
            order.status = orderStatus.getKey();
            order.statusName = orderStatus.getValue();
        }
    }


    /**
     * 是否已经取消的订单。如果订单取消, 其他属性也应该同步更新 {@See OrderStatus}
     * @param order 订单
     *
     * @return
     */
    public static boolean isCanceled(Order order) {
        // Reads only canceledOrderFlag, not status "97"; setCancelSuccessStatusLocal sets both so
        // they agree.
        return order.canceledOrderFlag;
    }

    /**
     * 是否切换到 【待收货】后台设置的标志位 满足条件且已申请退货成功【待收货】就消失
     * 4种支付方式在有业务逻辑的列表页面的时候注意分开是否支付这个概念，特别是待收货确认收货删除这块
     *
     * @param order
     * @return
     */
    public static boolean isUnReceive(Order order) {
        // 并且已经支付过（货到付款不需要）
        boolean isPaidOrder;
        // Cash-on-delivery orders (payType "8") count as paid whatever their payStatus. Other
        // orders need payStatus to equal PayStatus.PAID_STATUS.
        if (PayTypeStatus.PAY_ON_DELIVERY_SATATUS.getKey().equals(order.payType)) {
            //货到付款

            isPaidOrder = true;
        } else {
            //1.只有已经支付的才算
            isPaidOrder = PayStatus.PAID_STATUS.getKey().equals(order.payStatus);
        }

        // Every constant's key counts here except ORDER_ALREADY_SIGN "25" and CANCEL_STATUS "97".
        // For example, a cash-on-delivery order with status "22" passes, and one with status "25"
        // does not.
        return isPaidOrder && (
                ORDER_ALREADY_AUDIT.getKey().equals(order.status) ||
                        UNAUDIT_STATUS.getKey().equals(order.status) ||
                        UNDISPOSED_STATUS.getKey().equals(order.status) ||
                        COMMODITY_ALLOCATION_STATUS.getKey().equals(order.status) ||
                        STOCKOUT_STATUS.getKey().equals(order.status) ||
                        SHIPMENTS_FAILED_STATUS.getKey().equals(order.status) ||
                        ORDER_ALREADY_PICKING.getKey().equals(order.status) ||
                        ORDER_PACK.getKey().equals(order.status) ||
                        ORDER_DELIVER_GOODS.getKey().equals(order.status) ||
                        //货到付款的状态为0
                        UNPAID_STATUS.getKey().equals(order.status))
                ;

    }

    /**
     * 是否可以取消订单
     *
     * @param order
     * @return
     */
    public static boolean isCancelable(Order order) {
        return order.eligibleToCancelFlag && !order.canceledOrderFlag;
    }

    /**
     * 是否已支付的订单
     *
     * @param order
     * @return
     */
    public static boolean isOrderPaid(Order order) {
        return PayStatus.PAID_STATUS.getKey().equals(order.payStatus);
    }

    /**
     * 是否是待支付订单
     *
     * @param order
     * @return
     */
    public static boolean isUnPaid(Order order) {
        if (order == null) {
            return false;
        }
        // The && chain stops early, so getHourglass is parsed only for orders that are neither
        // cancelled nor cash on delivery. Those orders also need a countdown above zero and
        // payStatus "0".
        return !CANCEL_STATUS.getKey().equals(order.status)
                && !PayTypeStatus.PAY_ON_DELIVERY_SATATUS.getKey().equals(order.payType)
                && Long.parseLong(order.getHourglass()) > 0
                && UNPAID_STATUS.getKey().equals(order.payStatus);
    }

    /**
     * 是否已发货的订单
     *
     * @param order
     * @return
     */
    public static boolean isOnDelivery(Order order) {
        return order != null && ORDER_DELIVER_GOODS.getKey().equals(order.status);
    }

    /**
     * 获取显示用的订单状态
     *
     * @param order
     * @return
     */
    public static String getDisplayOrderStatus(Order order) {
        if (isCanceled(order)) {
            return CANCEL_STATUS.getValue();
        }

        // Cancellation wins over both names. Unpaid orders then show payStatusName and all others
        // statusName.
        return isUnPaid(order) ? order.payStatusName : order.statusName;
    }

    public static boolean isReturnable(Order order) {
        return order.canBackOrder && !order.hasBackOrder;
    }

    public static boolean isReturned(Order order) {
        return order.hasBackOrder;
    }

    public static boolean hasOrderApplyedReturn(Order order) {
        // True when hasBackOrder is set or ReturnStatus treats the status as return-related; null
        // gives false.
        return order != null && (isReturned(order) || ReturnStatus.isReturnRelatedStatus(order.status));
    }

    /**
     * 本地设置退货成功的标志
     *
     * @param order
     */
    public static void setReturnSuccessStatusLocal(Order order) {
        if (order != null) {
            order.hasBackOrder = true;
        }
    }

    /**
     * 设置取消订单成功的本地标志位
     *
     * @param order 订单
     */
    public static void setCancelSuccessStatusLocal(Order order) {
        if (order != null) {
            // Sets status "97", its display name and canceledOrderFlag together, so isCanceled,
            // isUnPaid and isCancelable all see the order as cancelled.
            OrderStatus.setStatusLocal(order, OrderStatus.CANCEL_STATUS);
            order.canceledOrderFlag = true;
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
