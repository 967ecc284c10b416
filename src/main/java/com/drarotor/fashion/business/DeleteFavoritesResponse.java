/*
 * Reads code and msg from the reply with optInt and optString, so a missing code becomes 0 and a
 * missing msg becomes "". A null input keeps the defaults of 0 and "".
 */
package com.drarotor.fashion.business;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除收藏的结果。code 为数字：1 成功，403 需要重新登录。
 */
public class DeleteFavoritesResponse extends BusinessResponseBean {

    private int code;
    private String msg = "";

    @Override
    public void handlerResponse(String jsonString) throws JSONException {
        if (jsonString != null) {
            JSONObject rootObj = new JSONObject(jsonString);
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

    public String getMsg() {
        return msg;
    }
}
