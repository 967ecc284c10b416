/*
 * Builds a POST of user feedback to a per-customer path. setContent packs content, contact and
 * token into a JSON object and hands its text to setRequestString.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交意见反馈，body 为 {"content":..,"contact":..,"token":..}。
 */
public class SystemFeedbackRequest extends BusinessRequestBean<SystemFeedbackResponse> {

    private String accessToken = "";

    public SystemFeedbackRequest(String uid, Response.Listener<SystemFeedbackResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, BASE_URL + "/shop/api/rest/customers/" + uid + "/feedback", listener, errorListener);
        this.responseName = SystemFeedbackResponse.class.getName();
        this.category = "/shop/api/rest/customers/" + uid + "/feedback";
        this.requestType = 2;
        this.requestCode = 67;
    }

    public void setContent(String content, String contact, String token) {
        JSONObject rootJson = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a null argument is left
            // out of the body rather than sent as null.
            rootJson.put("content", content);
            rootJson.put("contact", contact);
            rootJson.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestString(rootJson.toString());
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
