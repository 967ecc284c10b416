/*
 * Builds a fixed GET for the user's cart products with request code 55. The token reported is
 * whatever setAccessToken stored, and it starts as an empty string.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 获取购物车商品。
 */
public class GetCartProductsRequest extends BaseBusinessRequest<ShoppingCartsResponse> {

    private String accessToken = "";

    public GetCartProductsRequest(Response.Listener<ShoppingCartsResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + "/shop/api/rest/checkout/carts/user", listener, errorListener);
        this.responseName = ShoppingCartsResponse.class.getName();
        this.category = "/shop/api/rest/checkout/carts/user";
        this.requestType = 1;
        this.requestCode = 55;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
