/*
 * Builds a GET that cancels a favorite. The id goes unencoded into the path after "id=", e.g. "5"
 * gives "/oi/content/favoritecancel/id=5". Replies are read as BrandFollowResponse, and the token
 * reported is whatever setAccessToken stored.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 取消收藏一条资讯，id 为资讯id。
 */
public class GetListFavoritieCancelRequest extends BaseBusinessRequest<BrandFollowResponse> {

    private String accessToken = "";

    public GetListFavoritieCancelRequest(String id, Response.Listener<BrandFollowResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + "/oi/content/favoritecancel/id=" + id, listener, errorListener);
        this.responseName = BrandFollowResponse.class.getName();
        this.category = "/oi/content/favoritecancel/id=" + id;
        this.requestType = 1;
        this.requestCode = 86;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
