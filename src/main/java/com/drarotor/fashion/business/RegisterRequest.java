/*
 * Sends a registration POST whose host is the cached permission's login_req_domain, or a default
 * domain when no permission is cached. setBody must be called before sending. It puts the form
 * fields and a millisecond timestamp into both signMap and the JSON body, and it copies the base
 * sign headers into signMap. getHeaders then signs signMap with SignUtil into the apisign header,
 * so the body and the signature share the same ts.
 */
package com.drarotor.fashion.business;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.utils.SignUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *验证注册请求
 * 
 */
public class RegisterRequest extends BaseBusinessRequest<RegisterResponse> {
    
    private static final String DEFAULT_DOMAIN = "mapp.shop.example";
    
    public RegisterRequest(Response.Listener<RegisterResponse> listener, Response.ErrorListener errorListener) {
        // The host is chosen once, when the request is constructed; a permission cached later does
        // not change it.
        super(Method.POST, "https://" + ((VfashionApplication.getAppCache().getPermission() != null) ? VfashionApplication.getAppCache().getPermission().login_req_domain : DEFAULT_DOMAIN) + "/api/rest/customer/register",
                listener, errorListener);
        this.responseName = "com.drarotor.fashion.business.RegisterResponse";
        this.category = "/api/rest/customer/register";
        this.requestType = 2;
        this.requestCode = 83;
        
        // The map is created in the constructor, so getHeaders called before setBody passes an
        // empty map to SignUtil.
        signMap = new HashMap<String, String>();
    }
    
    private Map<String, String> signMap;
    
    public static class RegisterData {
        public String username;
        public String captcha;
        public String type;
        public String idfa = "";
        public String channel_no;
        public String cps_no = "";
    }
    
    /**
     * Null and empty values are skipped, so an unset field is neither signed nor sent in the body.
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

    public void setBody(RegisterData bodyData) {
        
        // The time is read once and shared by the signed map and the body so that both carry the
        // same ts.
        String ts = System.currentTimeMillis() + "";
        
        // A null bodyData leaves both the request string and signMap untouched.
        if(bodyData != null){
            putDataToMap(signMap, "username", bodyData.username);
            putDataToMap(signMap, "captcha", bodyData.captcha);
            putDataToMap(signMap, "type", bodyData.type);
            putDataToMap(signMap, "ts", ts);
            putDataToMap(signMap, "idfa", bodyData.idfa);
            putDataToMap(signMap, "channel_no", bodyData.channel_no);
            putDataToMap(signMap, "cps_no", bodyData.cps_no);
            
            try {
                // The base sign headers join signMap so apisign covers them. A later setBody call
                // overwrites keys but never removes earlier ones, so a field that is empty on the
                // second call keeps its old value.
                Map<String, String> headerMap = super.getSignHeaders();
                Iterator<Entry<String, String>> iterator = headerMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                    String key = entry.getKey();
                    putDataToMap(signMap, key, entry.getValue());
                }
            } catch (AuthFailureError e1) {
                e1.printStackTrace();
            }

            JSONObject rootJson = new JSONObject();
            try {
                putDataToJson(rootJson, "username", bodyData.username);
                putDataToJson(rootJson, "type", bodyData.type);
                putDataToJson(rootJson, "captcha", bodyData.captcha);
                putDataToJson(rootJson, "ts", ts);
                putDataToJson(rootJson, "idfa", bodyData.idfa);
                putDataToJson(rootJson, "channel_no", bodyData.channel_no);
                putDataToJson(rootJson, "cps_no", bodyData.cps_no);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            setRequestString(rootJson.toString());
        }
    }
    
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> header = super.getHeaders();
        // The signature is computed when the headers are built, from whatever signMap holds at
        // that moment.
        header.put("apisign", SignUtil.sign(signMap));
        return header;
    }
}
