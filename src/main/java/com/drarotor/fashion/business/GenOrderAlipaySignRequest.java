/*
 * The same request as GenOrderSignRequest under another name; it adds nothing and passes both
 * listeners straight through.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 生成支付宝支付信息，即 GenOrderSignRequest。
 */
public class GenOrderAlipaySignRequest extends GenOrderSignRequest {

    public GenOrderAlipaySignRequest(Response.Listener<GenOrderSignResponse> listener,
            Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }
}
