/*
 * Builds a Volley GET for the coupons that apply to the current cart, with the reply parsed into
 * ShoppingCartsCouponsResponse. Unlike the BusinessRequestBean requests, it extends
 * BaseBusinessRequest and adds a "version" header with the value "2" on top of the base headers.
 */
package com.drarotor.fashion.business;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

public class ShoppingCartsCouponsRequest extends
        BaseBusinessRequest<ShoppingCartsCouponsResponse> {

    /**
     * Stored through the getter and setter only; the code here does not put it into the headers or
     * the URL.
     */
    private String accessToken = "";

    public ShoppingCartsCouponsRequest(
            Response.Listener<ShoppingCartsCouponsResponse> listener,
            Response.ErrorListener errorListener) {

        super(Method.GET, BASE_URL
                + "/shop/api/rest/coupons/cart", listener, errorListener);
        responseName = "com.drarotor.fashion.business.ShoppingCartsCouponsResponse";
        sign = "73281bbb281af42e91a643406a5662c3";
        category = "/shop/api/rest/coupons/cart";
        requestType = 1;
        requestCode = 101;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return "ShoppingCartsRequest [requestString=" + requestString
                + ", responseName=" + responseName + ", category=" + category
                + ", requestType=" + requestType + ", sign=" + sign
                + ", requestCode=" + requestCode + "]";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // put is called directly on the map that super.getHeaders returns, so the base
        // implementation must return a modifiable map.
        Map<String, String> header = super.getHeaders();
        // Added on every call of getHeaders, next to whatever headers the base class supplies.
        header.put("version", "2");
        return header;
    }
}
