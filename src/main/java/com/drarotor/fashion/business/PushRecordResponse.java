/*
 * Empty reply model for PushRecordRequest: handlerResponse reads nothing, so getCode always
 * returns the empty string it starts with.
 */
package com.drarotor.fashion.business;

import org.json.JSONException;

public class PushRecordResponse extends BusinessResponseBean {

    private String code = "";

    @Override
    public void handlerResponse(String response) throws JSONException {

    }

    @Override
    public void clearData() {

    }

    public String getCode() {
        return code;
    }
}
