/*
 * Supplies the cart module's manager, controller and flow through one shared instance: the static
 * getters call the inherited getManager, getController and getFlow, and the three overrides build
 * the default objects.
 */
package com.synerel.sdk.cart;

import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.control.CartFlow;
import com.synerel.sdk.cart.control.CartManager;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * 购物车模块创建器
 */
public class CartCreator extends SDKBaseCreator<CartManager, CartController, CartFlow> {

    /**
     * Created eagerly when the class loads.
     */
    private static CartCreator sInstance = new CartCreator();

    /**
     * 获取购物车Manager
     */
    public final static CartManager getCartManager() {
        return sInstance.getManager();
    }

    /**
     * 获取购物车Controller
     */
    public final static CartController getCartController() {
        return sInstance.getController();
    }

    /**
     * 获取购物车Flow
     */
    public final static CartFlow getCartFlow() {
        return sInstance.getFlow();
    }

    @Override
    protected CartManager createDefaultManager() {
        // Each call builds a new object while holding the class lock; the lock serializes
        // construction only.
        synchronized (CartCreator.class) {
            return new CartManager();
        }
    }

    @Override
    protected CartController createDefaultController() {
        synchronized (CartCreator.class) {
            return new CartController();
        }
    }

    @Override
    protected CartFlow createDefaultFlow() {
        synchronized (CartCreator.class) {
            return new CartFlow();
        }
    }
}
