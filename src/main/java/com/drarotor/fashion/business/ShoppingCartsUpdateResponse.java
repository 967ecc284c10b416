package com.drarotor.fashion.business;

/**
 * 修改购物车数量后返回的购物车。
 */
public class ShoppingCartsUpdateResponse extends ShoppingCartsResponse {

    /**
     * Number of product lines left in the cart, as text.
     */
    public String getProductsSize() {
        return String.valueOf(data.products == null ? 0 : data.products.size());
    }
}
