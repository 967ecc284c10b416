/*
 * Issues a GET for the first entry of the content position list shown after payment and parses it
 * into PaySuccessBannerResponse. The query fixes page=1 and size=1. category repeats the same path
 * and query, so changing one means changing the other.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 *支付成功后Banner
 * 
 */
public class PaySuccessBannerRequest extends BaseBusinessRequest<PaySuccessBannerResponse> {

    public PaySuccessBannerRequest(Response.Listener<PaySuccessBannerResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + "/contentposition/getcontentbytop?page=1&size=1",
                listener, errorListener);
        this.responseName = PaySuccessBannerResponse.class.getName();
        this.category = "/contentposition/getcontentbytop?page=1&size=1";
        this.requestType = 1;
        this.requestCode = 118;     
    }
}
