/*
 * Requests the list of push messages with a GET, optionally only those after last_seen. The
 * constructor first passes the base URL to super. When last_seen is non-empty, it appends
 * last_seen to category and resets the URL to BASE_URL plus category, so the two stay equal. No
 * body is sent and nothing is cached.
 */
package com.drarotor.fashion.business;

import android.text.TextUtils;

import com.android.volley.Response;

/**
 * 获取推送消息列表
 * 
 */
public class PushRequest extends BusinessRequestBean<PushResponse> {

    public PushRequest(String last_seen, Response.Listener<PushResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + "/oi/pushmsg/getlist/sign=ef74087885cc933fe486451212b6b3e4", listener,
                errorListener);
        this.responseName = "com.drarotor.fashion.business.PushResponse";
        String sign = "ef74087885cc933fe486451212b6b3e4";
        this.category = "/oi/pushmsg/getlist/sign=" + sign;
        // 如果last_seen不为空，则拼接进请求地址
        if (!TextUtils.isEmpty(last_seen)) {
            // For example, last_seen "42" adds "&last_seen=42" to category, and setUrl replaces
            // the URL given to super; an empty or null value keeps the URL unchanged.
            this.category += "&last_seen=" + last_seen;
            setUrl(BASE_URL + category.toString());
        }
        this.requestType = 1;
        this.requestCode = 98;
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

}
