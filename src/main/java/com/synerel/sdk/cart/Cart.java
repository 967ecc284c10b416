/*
 * Static facade for the cart module: each public method forwards its arguments unchanged to
 * CartCreator.getCartController() and returns its result, adding no logic of its own.
 */
package com.synerel.sdk.cart;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.model.result.CartInfo;

/**
 * 购物车
 */
public class Cart {

    /**
     * Private so the class is used only through its static methods.
     */
    private Cart() {
    }

    /**
     * 进入购物车，未登录时先登录
     */
    public static void enterCart(Context context) {
        CartCreator.getCartController().enterCart(context);
    }

    /**
     * 添加商品到购物车
     *
     * @param sizeId  规格Id
     * @param sizeNum 数量
     */
    public static void addToCard(Context context, String sizeId, String sizeNum, VipAPICallback callback) {
        // The controller receives sizeId and sizeNum as strings, exactly as given, together with
        // the callback for the result.
        CartCreator.getCartController().addToCart(context, sizeId, sizeNum, callback);
    }

    /**
     * 获取购物车商品，成功返回{@link CartInfo}
     */
    public static void requestCartProducts(Context context, VipAPICallback callback) {
        CartCreator.getCartController().requestCartProducts(context, callback);
    }

    /**
     * 本地缓存的购物车，可能为null
     */
    public static CartInfo getCartInfo() {
        return CartCreator.getCartController().getCartInfo();
    }

    /**
     * 用户购物车编号
     */
    public static String getUserCartId() {
        return CartCreator.getCartController().getUserCartId();
    }

    /**
     * 将订单商品再次加入购物车
     */
    public static void addOrderGoodsToCart(String ordersn, String warehouse, VipAPICallback callback) {
        CartCreator.getCartController().addOrderGoodsToCart(ordersn, warehouse, callback);
    }
}
