/*
 * Sends a POST to the user's favorites collection, with the uid placed in the path when the
 * request is built, and parses the reply as DeleteFavoritesResponse. Caching is off and
 * getRequestString returns null; accessToken is only stored and returned.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 收藏商品，body 为要收藏的sku。
 */
public class AddFavoritesRequest extends BusinessRequestBean<DeleteFavoritesResponse> {

    private String accessToken = "";

    public AddFavoritesRequest(String uid, Response.Listener<DeleteFavoritesResponse> listener, Response.ErrorListener errorListener) {
        // The uid is concatenated as is; a null uid puts the text "null" into the path.
        super(Method.POST, BASE_URL + "/shop/api/rest/customers/" + uid + "/favorites", listener, errorListener);
        this.responseName = DeleteFavoritesResponse.class.getName();
        // category is the URL without BASE_URL, so both must be built from the same uid.
        this.category = "/shop/api/rest/customers/" + uid + "/favorites";
        this.requestType = 2;
        this.requestCode = 38;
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
