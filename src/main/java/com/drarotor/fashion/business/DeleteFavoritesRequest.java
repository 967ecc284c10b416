/*
 * Builds a DELETE that removes favorites. The constructor aims at the bare customers path, and
 * setUserId rewrites it with the user id and the sku list. Its headers are the parent's plus a
 * text/plain Content-Type. It reports the token stored by setAccessToken, which starts as an empty
 * string and is sent as an empty AccessToken header until set.
 */
package com.drarotor.fashion.business;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

/**
 * 删除收藏的商品。setUserId 把用户id和逗号分隔的sku放进路径，需在发送前调用。
 */
public class DeleteFavoritesRequest extends BusinessRequestBean<DeleteFavoritesResponse> {

    private String accessToken = "";

    public DeleteFavoritesRequest(Response.Listener<DeleteFavoritesResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.DELETE, BASE_URL + "/shop/api/rest/customers/", listener, errorListener);
        this.responseName = DeleteFavoritesResponse.class.getName();
        this.category = "/shop/api/rest/customers/";
        this.requestType = 1;
        this.requestCode = 37;
    }

    public void setUserId(String uid, String skus) {
        // e.g. ("42", "a,b") gives "/shop/api/rest/customers/42/favorites/a,b".
        this.category = "/shop/api/rest/customers/" + uid + "/favorites/" + skus;
        setUrl(BASE_URL + this.category);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> header = super.getHeaders();
        // Added to the map built by the parent getHeaders, which already holds the token, accept
        // and Charset entries.
        header.put("Content-Type", "text/plain");
        return header;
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
