/*
 * Reads code as a number and msg as text from the feedback reply.
 */
package com.drarotor.fashion.business;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈结果。code 为数字：1 成功，403 需要重新登录。
 */
public class SystemFeedbackResponse extends BusinessResponseBean {

    private int code;
    private String msg = "";

    @Override
    public void handlerResponse(String jsonString) throws JSONException {
        if (jsonString != null) {
            JSONObject rootObj = new JSONObject(jsonString);
            // optInt yields 0 when code is missing or not numeric, and it converts a numeric
            // string such as "1" to 1.
            code = rootObj.optInt("code");
            msg = rootObj.optString("msg");
        }
    }

    @Override
    public void clearData() {
    }

    public int getCode() {
        return code;
    }
}
