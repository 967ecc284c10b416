/*
 * Builds a GET for one online order. The constructor targets the bare orders path, and
 * setOrderParams appends the order id, e.g. "9" gives "/shop/api/rest/orders/9". It sends no body,
 * is never cached, and keeps the parent's getAccessToken, which reads the login info.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 获取一个在线订单的详情。setOrderParams 把订单id放进路径。
 */
public class GetB2cOrderDetailRequest extends BusinessRequestBean<GetB2cOrderDetailResponse> {

    private static final String URL_CATEGORY = "/shop/api/rest/orders/";

    public GetB2cOrderDetailRequest(Response.Listener<GetB2cOrderDetailResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + URL_CATEGORY, listener, errorListener);
        this.responseName = GetB2cOrderDetailResponse.class.getName();
        this.category = URL_CATEGORY;
        this.requestType = 1;
    }

    public void setOrderParams(String orderId) {
        this.category = URL_CATEGORY + orderId;
        setUrl(BASE_URL + this.category);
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
