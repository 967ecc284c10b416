/*
 * Parses the reply to adding an address. code is always read; when it is "1", entity_id is taken
 * from the data object, and otherwise msg is kept. Null input leaves every field as "".
 */
package com.drarotor.fashion.business;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增收货地址的结果，成功时带新地址的 entity_id（在 data 里）。
 */
public class AddShippingAddressResponse extends BusinessResponseBean {

    private String code = "";
    private String msg = "";
    private String entity_id = "";

    @Override
    public void handlerResponse(String jsonString) throws JSONException {
        if (jsonString != null) {
            JSONObject rootObj = new JSONObject(jsonString);
            // optString gives "" for a missing code, so the else branch runs instead of an
            // exception being thrown.
            code = rootObj.optString("code");
            if (code.equals("1")) {
                JSONObject data = rootObj.optJSONObject("data");
                if (data != null) {
                    // entity_id stays "" when code is "1" but there is no data object.
                    entity_id = data.optString("entity_id");
                }
            } else {
                msg = rootObj.optString("msg");
            }
        }
    }

    @Override
    public void clearData() {
    }

    public String getCode() {
        return code;
    }

    public String getEntity_id() {
        return entity_id;
    }
}
