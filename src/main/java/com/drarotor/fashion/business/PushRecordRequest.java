/*
 * Reports a push id to the push service with a GET. The URL carries the push id, the app name and
 * the token from PushConstants. The reply body is ignored: on success parseNetworkResponse hands
 * the listener an empty PushRecordResponse, so the listener only learns that the call completed.
 * No body is sent and nothing is cached.
 */
package com.drarotor.fashion.business;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drarotor.fashion.push.mqtt.PushConstants;

/**
 * 是否请求推送 push_id 并在app内展示
 * 
 */

public class PushRecordRequest extends BusinessRequestBean<PushRecordResponse> {

    public PushRecordRequest(Context context, String pushId, Response.Listener<PushRecordResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, getUrl(context, pushId), listener, errorListener);
        this.responseName = "com.drarotor.fashion.business.PushRecordResponse";
        this.requestType = 1;

    }

    /**
     * Built from PushConstants rather than BASE_URL; pushId and the token go into the query as
     * they are, without URL encoding.
     */
    private static String getUrl(Context context, String pushId) {
        String tkn = PushConstants.getPullToken();
        String url = PushConstants.PUSH_RECORD_URL + "?push_id=" + pushId + "&app_name=" + PushConstants.APP_NAME + "&device_token=" + tkn;
        return url;
    }

    @Override
    public String getRequestString() {
        return null;
    }

    @Override
    protected Response<PushRecordResponse> parseNetworkResponse(NetworkResponse response) {
        Response<PushRecordResponse> defRes = null;
        try {
            // A fresh response with its default empty code; response.data is never read.
            PushRecordResponse weather = new PushRecordResponse();
            defRes = Response.success(weather, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // A failure while building the response or parsing cache headers is reported as a
            // ParseError.
            defRes = Response.error(new ParseError(e));
        }
        return defRes;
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
    public String toString() {
        return "CheckSkuO2oRequest [  " + "category=" + category + "]";
    }
}
