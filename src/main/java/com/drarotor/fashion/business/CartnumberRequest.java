/*
 * Builds a GET for the cart item count. The second constructor appends the user id as a uid query
 * parameter and repoints the URL. The token it reports is whatever setAccessToken stored, and it
 * starts as an empty string.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 获取购物车件数；带用户id时同时返回在线购物袋和试衣袋的件数。
 */
public class CartnumberRequest extends BaseBusinessRequest<CartnumberResponse> {

    private static final String URL_CATEGORY = "/shop/api/rest/cartnumber";
    private String accessToken = "";

    public CartnumberRequest(Response.Listener<CartnumberResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + URL_CATEGORY, listener, errorListener);
        responseName = CartnumberResponse.class.getName();
        category = URL_CATEGORY;
        requestType = 1;
        requestCode = 97;
    }

    public CartnumberRequest(String uid, Response.Listener<CartnumberResponse> listener,
            Response.ErrorListener errorListener) {
        this(listener, errorListener);
        // e.g. uid "42" gives category "/shop/api/rest/cartnumber?uid=42"; the uid is not
        // URL-encoded.
        category = URL_CATEGORY + "?uid=" + uid;
        setUrl(BASE_URL + category);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
