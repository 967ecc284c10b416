/*
 * Fetches the display content of one push message by its id with a GET, for PushInfoResponse to
 * parse. The id is appended to the URL as entity_id without encoding. No body is sent, because
 * getRequestString returns null. getCachePeriod and isCacheable mark the reply as never cached.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

/**
 * 根据push_id获取推送消息的展现内容
 * 
 */
public class PushInfoRequest extends BusinessRequestBean<PushInfoResponse> {

    public PushInfoRequest(String push_id, Response.Listener<PushInfoResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL
                + "/oi/pushcontent/detail/sign=fc5d5c3c21bb8b4c712116f247b42831&entity_id=" + push_id, listener,
                errorListener);
        this.responseName = "com.drarotor.fashion.business.PushInfoResponse";
        this.requestType = 1;
    }

    @Override
    public String getRequestString() {
        return null;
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
