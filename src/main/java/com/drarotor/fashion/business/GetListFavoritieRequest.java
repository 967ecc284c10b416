/*
 * Builds a GET that adds a favorite. The id goes unencoded into the path after "id=", e.g. "5"
 * gives "/oi/content/favorite/id=5". Replies are read as BrandFollowResponse, and the token
 * reported is whatever setAccessToken stored.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 收藏一条资讯，id 为资讯id。
 */
public class GetListFavoritieRequest extends BaseBusinessRequest<BrandFollowResponse> {

    private String accessToken = "";

    public GetListFavoritieRequest(String id, Response.Listener<BrandFollowResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + "/oi/content/favorite/id=" + id, listener, errorListener);
        this.responseName = BrandFollowResponse.class.getName();
        this.category = "/oi/content/favorite/id=" + id;
        this.requestType = 1;
        this.requestCode = 85;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
