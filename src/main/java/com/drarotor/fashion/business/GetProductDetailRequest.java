/*
 * Builds a GET for one product's detail. The SKU is appended to the path in both the URL and
 * category, so each instance is fixed to one product when it is constructed.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 获取一个商品的详情。
 */
public class GetProductDetailRequest extends BaseBusinessRequest<GetProductDetailResponse> {

    /**
     * Kept only for callers; the URL does not include it.
     */
    private String accessToken = "";

    public GetProductDetailRequest(String sku, Response.Listener<GetProductDetailResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + "/shop/api/rest/products/" + sku, listener, errorListener);
        this.responseName = GetProductDetailResponse.class.getName();
        this.category = "/shop/api/rest/products/" + sku;
        this.requestType = 1;
        this.requestCode = 52;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
