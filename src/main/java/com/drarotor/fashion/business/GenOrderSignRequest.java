/*
 * Builds a GET for an order's Alipay pay string. The constructor targets the bare path, and
 * setOrderCode appends the order id and the order_type query. The token reported is whatever
 * setAccessToken stored, and it starts as an empty string.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 获取订单的支付宝支付串。setOrderCode 把订单id和订单类型放进地址。
 */
public class GenOrderSignRequest extends BaseBusinessRequest<GenOrderSignResponse> {

    private static final String URL_CATEGORY = "/shop/api/rest/checkout/order/alipay/";
    private String accessToken = "";

    public GenOrderSignRequest(Response.Listener<GenOrderSignResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + URL_CATEGORY, listener, errorListener);
        this.responseName = GenOrderSignResponse.class.getName();
        this.category = URL_CATEGORY;
        this.requestType = 1;
        this.requestCode = 64;
    }

    /**
     * 例：("123", "b2c") 得到 ".../alipay/123?order_type=b2c"
     */
    public void setOrderCode(String orderId, String orderType) {
        // Neither value is URL-encoded.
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
