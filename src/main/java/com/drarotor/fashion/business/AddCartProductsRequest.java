/*
 * Volley request that sends a PUT to the cart "add" endpoint and is parsed into
 * UpdateCartProductsResponse, named through responseName. It turns caching off and returns null
 * from getRequestString; accessToken is only stored and returned here.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 把商品加入购物车，body 为要加入的商品。
 */
public class AddCartProductsRequest extends BusinessRequestBean<UpdateCartProductsResponse> {

    private String accessToken = "";

    public AddCartProductsRequest(Response.Listener<UpdateCartProductsResponse> listener, Response.ErrorListener errorListener) {
        // The method query parameter appears in both the URL and category, so the two literals
        // must change together.
        super(Method.PUT, BASE_URL + "/shop/api/rest/checkout/carts/user?method=add", listener, errorListener);
        this.responseName = UpdateCartProductsResponse.class.getName();
        this.category = "/shop/api/rest/checkout/carts/user?method=add";
        this.requestType = 2;
        this.requestCode = 56;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * A cache period of 0 matches isCacheable returning false.
     */
    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public String getRequestString() {
        return null;
    }
}
