/*
 * Parses the verification reply's numeric code and its message, both read straight from the top
 * level of the JSON.
 */
package com.drarotor.fashion.business;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *验证码
 */
public class VerifyCodeResponse extends BusinessResponseBean {
    
    
    private int mCode;
    private String mMsg;
    
    @Override
    public void handlerResponse(String strJsonResult) throws JSONException {
        // strJsonResult must be non-null JSON object text, because nothing in this method guards
        // against null.
        JSONObject json = JSONObjectInstrumentation.init(strJsonResult);
        // optInt gives 0 when code is missing or not numeric, so 0 cannot be told apart from an
        // absent code; a string "1" parses to 1.
        mCode = json.optInt("code");
        mMsg = json.optString("msg");
    }

    @Override
    public void clearData() {
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
    
    
}
