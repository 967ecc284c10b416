/*
 * Builds a GET that cancels store appointments, with its parameters written into the path by
 * setRequestParams. That method must run before sending, or the URL stays at the bare prefix.
 */
package com.drarotor.fashion.business;

import android.net.Uri;

import com.android.volley.Response;

/**
 * 取消专柜预约；参数写在路径里。
 */
public class ReservationListCancelRequest extends BaseBusinessRequest<ReservationListCancelResponse> {

    private static final String URL_CATEGORY = "/oi/offline/subscribecancel/";
    private String accessToken = "";

    public ReservationListCancelRequest(Response.Listener<ReservationListCancelResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + URL_CATEGORY, listener, errorListener);
        this.responseName = ReservationListCancelResponse.class.getName();
        this.category = URL_CATEGORY;
        this.requestType = 1;
        this.requestCode = 24;
    }

    /**
     * date 为预约时间（"yyyy-MM-dd HH:mm:ss"，含空格，所以编码后放进路径），ids 为逗号分隔的预约商品id。
     */
    public void setRequestParams(String date, String shopId, String uid, String ids) {
        // Only date goes through Uri.encode, which turns its space into %20 and its colons into
        // %3A. shopId, uid and ids are appended as given, so they must already be safe to put in a
        // path.
        this.category = URL_CATEGORY + "date=" + Uri.encode(date) + "&shop_id=" + shopId + "&uid=" + uid + "&ids=" + ids;
        setUrl(BASE_URL + this.category);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
