/*
 * Builds a fixed GET for the online order list, with no body and no caching. It overrides
 * getAccessToken with a stored value that starts as an empty string. Until setAccessToken is
 * called, the parent getHeaders sends an empty AccessToken header instead of the login token.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 获取在线订单列表。
 */
public class GetB2cOrderListRequest extends BusinessRequestBean<GetB2cOrderListResponse> {

    private String accessToken = "";

    public GetB2cOrderListRequest(Response.Listener<GetB2cOrderListResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + "/shop/api/rest/orders", listener, errorListener);
        this.responseName = GetB2cOrderListResponse.class.getName();
        this.category = "/shop/api/rest/orders";
        this.requestType = 1;
        this.requestCode = 53;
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
