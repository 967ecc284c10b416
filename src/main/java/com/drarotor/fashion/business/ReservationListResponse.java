/*
 * Reads code and msg from the appointment reply as strings; both stay "" if the reply string is
 * null.
 */
package com.drarotor.fashion.business;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专柜预约结果，code 为 "1" 表示预约成功，否则 msg 为失败原因。
 */
public class ReservationListResponse extends BusinessResponseBean {

    private String code = "";
    private String msg = "";

    @Override
    public void handlerResponse(String jsonString) throws JSONException {
        if (jsonString != null) {
            JSONObject rootObj = new JSONObject(jsonString);
            // optString gives "" for a missing key, so a caller comparing the code to "1" treats
            // that case as failure.
            code = rootObj.optString("code");
            msg = rootObj.optString("msg");
        }
    }

    @Override
    public void clearData() {
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
