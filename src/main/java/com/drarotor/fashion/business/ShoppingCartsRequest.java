/*
 * Builds a GET for the shopping cart, choosing between the regular and the fast cart path by a
 * flag. The two-argument constructor delegates with false, so it always asks for the regular cart.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 获取购物车（普通购物车或快速购物车）。
 */
public class ShoppingCartsRequest extends BaseBusinessRequest<ShoppingCartsResponse> {

    private String accessToken = "";

    public ShoppingCartsRequest(boolean isFastCart, Response.Listener<ShoppingCartsResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + getCategory(isFastCart), listener, errorListener);
        responseName = ShoppingCartsResponse.class.getName();
        sign = "73281bbb281af42e91a643406a5662c3";
        category = getCategory(isFastCart);
        requestType = 1;
        requestCode = 32;
    }

    public ShoppingCartsRequest(Response.Listener<ShoppingCartsResponse> listener,
            Response.ErrorListener errorListener) {
        this(false, listener, errorListener);
    }

    /**
     * Static because it is called inside the super call, before any instance fields exist. Both
     * constructor lines call it, so the URL and category always agree.
     */
    private static String getCategory(boolean isFastCart) {
        return isFastCart ? "/shop/api/rest/checkout/fastcarts/user" : "/shop/api/rest/checkout/carts/user";
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        // Prints the request fields for logging; accessToken is left out.
        return "ShoppingCartsRequest [requestString=" + requestString
                + ", responseName=" + responseName + ", category=" + category
                + ", requestType=" + requestType + ", sign=" + sign
                + ", requestCode=" + requestCode + "]";
    }
}
