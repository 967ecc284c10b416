/*
 * Builds a fixed GET for the brand list, with no body and no caching. getAccessToken returns a
 * stored value that starts as an empty string. Until setAccessToken is called, the parent
 * getHeaders sends an empty AccessToken header rather than the login token.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 获取品牌列表。
 */
public class GetBrandsRequest extends BusinessRequestBean<BrandsListResponse> {

    private String accessToken = "";

    public GetBrandsRequest(Response.Listener<BrandsListResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + "/shop/api/rest/brands", listener, errorListener);
        this.responseName = BrandsListResponse.class.getName();
        this.category = "/shop/api/rest/brands";
        this.requestType = 1;
        this.requestCode = 50;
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
