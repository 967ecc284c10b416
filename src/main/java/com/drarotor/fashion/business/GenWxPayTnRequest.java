/*
 * Builds a GET for an order's WeChat prepay data. setOrderCode appends the order id and
 * order_type, e.g. ("123", "b2c") gives "/shop/api/rest/checkout/order/wxpay/123?order_type=b2c".
 * No requestCode is set, so it stays 0. The reported token is the one stored by setAccessToken,
 * initially empty.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 获取订单的微信预支付信息。setOrderCode 把订单id和订单类型放进地址。
 */
public class GenWxPayTnRequest extends BaseBusinessRequest<GenWxPayTnResponse> {

    private static final String URL_CATEGORY = "/shop/api/rest/checkout/order/wxpay/";
    private String accessToken = "";

    public GenWxPayTnRequest(Response.Listener<GenWxPayTnResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + URL_CATEGORY, listener, errorListener);
        this.responseName = GenWxPayTnResponse.class.getName();
        this.category = URL_CATEGORY;
        this.requestType = 1;
    }

    public void setOrderCode(String orderId, String orderType) {
        this.category = URL_CATEGORY + orderId + "?order_type=" + orderType;
        setUrl(BASE_URL + this.category);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
