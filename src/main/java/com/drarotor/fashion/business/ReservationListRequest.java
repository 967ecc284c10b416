/*
 * Creates a POST for counter reservations that carries every parameter in the URL query. One
 * constructor takes name, phone and gender, and the other takes only cart ids and uid. Both set
 * the same sign, response class and request code, and category mirrors the URL's path and query.
 * No body is sent and the reply is never cached; accessToken is only stored and returned here.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

import java.net.URLEncoder;

/**
 * ER的专柜预约列表的请求
 * 
 */
public class ReservationListRequest extends BusinessRequestBean<ReservationListResponse> {

    private String accessToken = "";

    /**
     * Every parameter travels in the URL query even though this is a POST, and there is no body;
     * the name and phone the user typed are URL-encoded. category repeats the same path and query
     * and must stay in step with the URL.
     */
    public ReservationListRequest(String cart_ids, String username, String phone, String gender, String uid,
            Response.Listener<ReservationListResponse> listener, Response.ErrorListener errorListener) {
        // URLEncoder.encode without a charset argument uses the platform default charset;
        // cart_ids, gender and uid are concatenated without encoding.
        super(Method.POST, BASE_URL
                + "/oi/offline/subscribe/sign=4d12aab75904b8b40a82f7d8ac090e5e&cart_ids=" + cart_ids + "&username="
                + URLEncoder.encode(username) + "&phone=" + URLEncoder.encode(phone) + "&gender=" + gender + "&uid=" + uid,
                listener, errorListener);
        this.responseName = "com.drarotor.fashion.business.ReservationListResponse";
        this.sign = "4d12aab75904b8b40a82f7d8ac090e5e";
        this.category = "/oi/offline/subscribe/sign=" + sign + "&cart_ids=" + cart_ids + "&username="
                + URLEncoder.encode(username) + "&phone=" + URLEncoder.encode(phone) + "&gender=" + gender + "&uid=" + uid;
        this.requestType = 2;
        this.requestCode = 19;
    }

    /**
     * Short form with cart_ids and uid only, both concatenated into the URL and category without
     * encoding.
     */
    public ReservationListRequest(String cart_ids, String uid,
            Response.Listener<ReservationListResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, BASE_URL
                + "/oi/offline/subscribe/sign=4d12aab75904b8b40a82f7d8ac090e5e&cart_ids=" + cart_ids + "&uid="
                + uid, listener, errorListener);
        this.responseName = "com.drarotor.fashion.business.ReservationListResponse";
        this.sign = "4d12aab75904b8b40a82f7d8ac090e5e";
        this.category = "/oi/offline/subscribe/sign=" + sign + "&cart_ids=" + cart_ids
                + "&uid=" + uid;
        this.requestType = 2;
        this.requestCode = 19;
    }

    @Override
    public String getRequestString() {
        return null;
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
}
