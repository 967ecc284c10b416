/*
 * Parses one online order. The code is kept as text, and the data object is handed to
 * B2cOrderItemEntity.parse only when code equals "1"; any other code leaves orderDetailItem null.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.B2cOrderItemEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线订单详情，data 为一个订单（与订单列表里的订单格式相同）。
 */
public class GetB2cOrderDetailResponse extends BusinessResponseBean {

    private String code = "";
    private B2cOrderItemEntity orderDetailItem;

    @Override
    public void handlerResponse(String jsonString) throws JSONException {
        if (jsonString != null) {
            JSONObject rootObj = new JSONObject(jsonString);
            code = rootObj.optString("code");
            if (code.equals("1")) {
                // A missing data object is passed on as null by optJSONObject.
                orderDetailItem = B2cOrderItemEntity.parse(rootObj.optJSONObject("data"));
            }
        }
    }

    @Override
    public void clearData() {
    }

    public String getCode() {
        return code;
    }

    public B2cOrderItemEntity getOrderDetailItem() {
        return orderDetailItem;
    }
}
