/*
 * Builds a GET for one user's fitting bag, with the uid fixed into the path at construction.
 * Caching is off and no request string is supplied.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 获取试衣袋列表（有效和失效两组）。
 */
public class ShoppingCartInfoRequest extends BusinessRequestBean<ShoppingCartInfoResponse> {

    private String accessToken = "";

    public ShoppingCartInfoRequest(String uid, Response.Listener<ShoppingCartInfoResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + "/oi/offline/cartinfo/uid=" + uid, listener, errorListener);
        // The class name is written out as a literal, so renaming or moving
        // ShoppingCartInfoResponse means updating this string by hand.
        this.responseName = "com.drarotor.fashion.business.ShoppingCartInfoResponse";
        this.category = "/oi/offline/cartinfo/uid=" + uid;
        this.requestType = 1;
        this.requestCode = 21;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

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
