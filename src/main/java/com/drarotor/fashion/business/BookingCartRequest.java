/*
 * Sends a POST to the offline booking-cart endpoint with the uid in the path and parses the reply
 * into ReservationListResponse. Caching is off and getRequestString returns null.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 把商品加入试衣袋，body 为要预约试穿的商品。
 */
public class BookingCartRequest extends BusinessRequestBean<ReservationListResponse> {

    private String accessToken = "";

    public BookingCartRequest(String uid, Response.Listener<ReservationListResponse> listener, Response.ErrorListener errorListener) {
        // The uid goes after "uid=" inside the path, not in a query; for example uid "42" gives
        // ".../bookingcart/uid=42".
        super(Method.POST, BASE_URL + "/oi/offline/bookingcart/uid=" + uid, listener, errorListener);
        this.responseName = ReservationListResponse.class.getName();
        this.category = "/oi/offline/bookingcart/uid=" + uid;
        this.requestType = 2;
        this.requestCode = 18;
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
