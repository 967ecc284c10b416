/*
 * Describes a Volley GET that sends phone, uid and code for a verification message, built straight
 * into the URL path, with the reply parsed into VerifyCodeResponse. category repeats the same
 * query text, so both describe the identical request.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;

public class VerifyCodeRequest extends
        BusinessRequestBean<VerifyCodeResponse> {

    private String accessToken;

    public VerifyCodeRequest(String mobile, String code, String uid,
            Response.Listener<VerifyCodeResponse> listener, Response.ErrorListener errorListener) {
        // The values are joined as given, with no encoding: mobile "123", uid "9" and code "4567"
        // give ".../message/phone=123&uid=9&code=4567&sign=...&appid=10003", so a "&" inside a
        // value would split it into another parameter.
        super(
                Method.GET,
                BASE_URL
                        + "/oi/system/message/"
                        + "phone="
                        + mobile
                        + "&uid="
                        + uid
                        + "&code="
                        + code
                        + "&sign=456484714f1da0d6dfa8d01a7aac4bca&appid=10003",
                listener, errorListener);
        responseName = "com.drarotor.fashion.business.VerifyCodeResponse";
        sign = "456484714f1da0d6dfa8d01a7aac4bca";
        // category reuses the sign field assigned on the line above, so these two assignments must
        // stay in this order.
        category = "/oi/system/message/phone=" + mobile + "&uid=" + uid
                + "&code=" + code + "&sign=" + sign
                + "&appid=10003";
        requestType = 1;
        requestCode = 71;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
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
