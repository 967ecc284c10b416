/*
 * Declares the GET request for the active payment methods, with the version parameter fixed in the
 * URL and GetPayTypeResponse named as the type of its reply.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

public class GetPayTypeRequest extends BaseBusinessRequest<GetPayTypeResponse> {

    private String accessToken = "";

    public GetPayTypeRequest(Response.Listener<GetPayTypeResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + "/shop/viporder/order/activemethods/?ver=2.0", listener,
                errorListener);
        responseName = GetPayTypeResponse.class.getName();
        requestType = 1;
        requestCode = 112;
    }

}
