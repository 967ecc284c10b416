/*
 * Sends a POST to the order-from-b2c checkout endpoint and parses the reply into
 * NewB2cOrderResponse; only the endpoint, the response class and the identifiers are set here.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 从购物车创建在线订单，body 同 NewB2cOrderRequest。
 */
public class B2cOrderRequest extends BaseBusinessRequest<NewB2cOrderResponse> {

    private String accessToken = "";

    public B2cOrderRequest(Response.Listener<NewB2cOrderResponse> listener, Response.ErrorListener errorListener) {
        // The path literal is repeated in category, so edit both together.
        super(Method.POST, BASE_URL + "/shop/api/rest/checkout/order/from/b2c", listener, errorListener);
        this.responseName = NewB2cOrderResponse.class.getName();
        this.category = "/shop/api/rest/checkout/order/from/b2c";
        this.requestType = 2;
        this.requestCode = 54;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
