/*
 * Builds the signed POST request for login. The host is the cached permission's login_req_domain,
 * or LOGIN_DEFAULT_DOMAIN when no permission is cached. setBody turns a LoginRegData into the JSON
 * body and fills signMap, from which getHeaders derives the signature header through SignUtil.
 * setBody must therefore run before the headers are read; otherwise the signature covers an empty
 * map. Each setBody call takes a new timestamp.
 */
package com.drarotor.fashion.business;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseBusinessRequest<LoginResponse> {


    protected static final String URL_CATEGORY_LOGIN = "/api/rest/customer/login";

    public static final String LOGIN_DEFAULT_DOMAIN = "auth.example";
    
    /**
     * Login fields. Only non-empty values are sent or signed, so the "" defaults of idfa and
     * cps_no are left out exactly like null fields.
     */
    public static class LoginRegData {
        public String username;
        public String password;
        public String type;
        public String captcha;
        public String userdata;
        public String openid;
        public String idfa = "";
        public String channel_no;
        public String cps_no = "";
    }

    public LoginRequest(Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) {
        // The domain is chosen once, at construction, so a permission cached later does not change
        // this request's host.
        super(Method.POST, "https://"
                + (VfashionApplication.getAppCache().getPermission() != null ? VfashionApplication
                        .getAppCache().getPermission().login_req_domain : LOGIN_DEFAULT_DOMAIN)
                + URL_CATEGORY_LOGIN, listener, errorListener);
        responseName = "com.drarotor.fashion.business.LoginResponse";
        category = URL_CATEGORY_LOGIN;
        requestType = 2;
        // Starts empty, so headers read before setBody sign an empty map.
        signMap = new HashMap<String, String>();
    }

    private Map<String, String> signMap;

    /**
     * Skips null and empty values, so an absent field neither appears in the map nor takes part in
     * the signature.
     */
    private void putDataToMap(Map<String, String> map, String key, String val) {
        if (!TextUtils.isEmpty(val)) {
            map.put(key, val);
        }
    }

    private void putDataToJson(JSONObject rootJson, String key, String val) throws JSONException {
        if (!TextUtils.isEmpty(val)) {
            rootJson.put(key, val);
        }
    }

    // Body fields and sign headers together are the input for the "apisign" header.
    public void setBody(LoginRegData bodyData) {
        // One timestamp feeds both the map and the JSON, so the signed ts always matches the ts
        // that is sent.
        String ts = System.currentTimeMillis() + "";
        if (bodyData != null) {
            // Cleared so that a repeated setBody call does not sign the previous call's fields.
            signMap.clear();
            putDataToMap(signMap, "username", bodyData.username);
            putDataToMap(signMap, "password", bodyData.password);
            putDataToMap(signMap, "type", bodyData.type);
            putDataToMap(signMap, "captcha", bodyData.captcha);
            putDataToMap(signMap, "userdata", bodyData.userdata);
            putDataToMap(signMap, "openid", bodyData.openid);
            putDataToMap(signMap, "ts", ts);
            putDataToMap(signMap, "idfa", bodyData.idfa);
            putDataToMap(signMap, "channel_no", bodyData.channel_no);
            putDataToMap(signMap, "cps_no", bodyData.cps_no);
            try {
                // Sign headers are merged after the body fields, so a header with the same key as
                // a body field replaces that field's value in the signature.
                Map<String, String> headerMap = super.getSignHeaders();
                Set<Map.Entry<String, String>> entrySet = headerMap.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    String key = entry.getKey();
                    putDataToMap(signMap, key, entry.getValue());
                }
            } catch (AuthFailureError e1) {
                e1.printStackTrace();
            }

            // Built from the same non-empty fields as signMap, but without the sign headers.
            JSONObject rootJson = new JSONObject();
            try {
                putDataToJson(rootJson, "username", bodyData.username);
                putDataToJson(rootJson, "password", bodyData.password);
                putDataToJson(rootJson, "type", bodyData.type);
                putDataToJson(rootJson, "captcha", bodyData.captcha);
                putDataToJson(rootJson, "userdata", bodyData.userdata);
                putDataToJson(rootJson, "openid", bodyData.openid);
                putDataToJson(rootJson, "ts", ts);
                putDataToJson(rootJson, "idfa", bodyData.idfa);
                putDataToJson(rootJson, "channel_no", bodyData.channel_no);
                putDataToJson(rootJson, "cps_no", bodyData.cps_no);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Replaces any earlier body. A null bodyData leaves both the body and signMap
            // untouched.
            setRequestString(JSONObjectInstrumentation.toString(rootJson));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The base headers come first; apisign is then added, overwriting any header already under
        // that name.
        Map<String, String> header = super.getHeaders();
        header.put("apisign", SignUtil.sign(signMap));
        return header;
    }
}
