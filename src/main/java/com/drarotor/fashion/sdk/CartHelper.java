/*
 * Keeps the app's shopping bag badge in step with the SDK cart and reports the cart count.
 * Building the single instance registers a local receiver that forwards each CART_REFRESH
 * broadcast as REFRESH_SHOPPING_BAG, so getInstance must have run once before the relay works.
 */
package com.drarotor.fashion.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarotor.fashion.manager.VfashionActionConstants;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.result.CartInfo;

/**
 * 购物车数量：SDK购物车刷新后，以REFRESH_SHOPPING_BAG通知应用的头部更新购物袋角标。
 */
public class CartHelper {

    private static CartHelper sInstance;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcasts.sendLocalBroadcast(VfashionActionConstants.REFRESH_SHOPPING_BAG);
        }
    };

    private CartHelper() {
        LocalBroadcasts.registerLocalReceiver(mReceiver, CartActionConstants.CART_REFRESH);
    }

    /**
     * Synchronized so that two threads calling it at once cannot build two instances and register
     * the receiver twice.
     */
    public static synchronized CartHelper getInstance() {
        if (sInstance == null) {
            sInstance = new CartHelper();
        }
        return sInstance;
    }

    /**
     * 购物车中的商品件数，没有购物车信息时为0。
     */
    public int getCartNum() {
        CartInfo info = Cart.getCartInfo();
        if (info == null || info.cartInfo == null || info.cartInfo.count == null) {
            return 0;
        }
        // count is a string; a value of 3 returns 3, and text that is not an integer makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(info.cartInfo.count);
    }
}
