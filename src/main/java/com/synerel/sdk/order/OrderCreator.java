/*
 * Holds one eagerly built OrderCreator and exposes its manager, controller and flow through static
 * getters and setters that delegate to SDKBaseCreator. The three createDefault overrides each hand
 * the base class a new plain OrderManager, OrderController or OrderFlow.
 */
package com.synerel.sdk.order;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.control.OrderFlow;
import com.synerel.sdk.order.control.OrderManager;

/**
 * 订单模块创建器
 */
public class OrderCreator extends SDKBaseCreator<OrderManager, OrderController, OrderFlow> {

    /**
     * Built during class initialisation, so it is already set before any static getter or setter
     * here can run.
     */
    private static OrderCreator sInstance = new OrderCreator();

    /**
     * 获取订单Manager
     */
    public final static OrderManager getOrderManager() {
        return sInstance.getManager();
    }

    /**
     * 设置自定义Manager
     */
    public static void setOrderManager(OrderManager orderManager) {
        sInstance.setCustomManager(orderManager);
    }

    /**
     * 获取订单Controller
     */
    public final static OrderController getOrderController() {
        return sInstance.getController();
    }

    /**
     * 设置自定义Controller
     */
    public static void setOrderController(OrderController orderController) {
        sInstance.setCustomController(orderController);
    }

    /**
     * 获取订单Flow
     */
    public final static OrderFlow getOrderFlow() {
        return sInstance.getFlow();
    }

    /**
     * 设置自定义Flow
     */
    public static void setOrderFlow(OrderFlow orderFlow) {
        sInstance.setCustomFlow(orderFlow);
    }

    @Override
    protected OrderManager createDefaultManager() {
        // Each default factory only creates its object while holding the OrderCreator.class lock,
        // the same lock a static synchronized method of this class would take.
        synchronized (OrderCreator.class) {
            return new OrderManager();
        }
    }

    @Override
    protected OrderController createDefaultController() {
        synchronized (OrderCreator.class) {
            return new OrderController();
        }
    }

    @Override
    protected OrderFlow createDefaultFlow() {
        synchronized (OrderCreator.class) {
            return new OrderFlow();
        }
    }
}
