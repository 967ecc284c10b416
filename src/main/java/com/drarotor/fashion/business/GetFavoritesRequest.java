/*
 * Builds a GET for a user's favorites. The constructor targets the bare customers path, and
 * setUserId rewrites it, e.g. "42" gives "/shop/api/rest/customers/42/favorites". The token
 * reported is whatever setAccessToken stored, and it starts as an empty string.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 获取用户收藏的商品。setUserId 需在发送前调用。
 */
public class GetFavoritesRequest extends BaseBusinessRequest<GetFavoritesResponse> {

    private String accessToken = "";

    public GetFavoritesRequest(Response.Listener<GetFavoritesResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + "/shop/api/rest/customers/", listener, errorListener);
        this.responseName = GetFavoritesResponse.class.getName();
        this.category = "/shop/api/rest/customers/";
        this.requestType = 1;
        this.requestCode = 36;
    }

    public void setUserId(String uid) {
        this.category = "/shop/api/rest/customers/" + uid + "/favorites";
        setUrl(BASE_URL + this.category);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
