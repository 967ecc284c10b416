/*
 * Parses the push detail reply. The code is kept as a string and, when data is present and not
 * null, Gson maps it to a MessageEntity. A null response leaves both fields as they were.
 */
package com.drarotor.fashion.business;

import com.google.gson.Gson;
import com.drarotor.fashion.entity.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据push_id获取推送消息的展现内容返回
 * 
 */
public class PushInfoResponse extends BusinessResponseBean {

    private String code = "";
    private MessageEntity mMessageEntity;

    @Override
    public void handlerResponse(String response) throws JSONException {

        if (response != null) {
            JSONObject rootObj = new JSONObject(response.toString());
            code = rootObj.optString("code");
            // isNull is true both for a missing data key and for an explicit JSON null, so in
            // either case the entity stays unset.
            if (!rootObj.isNull("data")) {
                JSONObject data = rootObj.optJSONObject("data");
                Gson gson = new Gson();
                mMessageEntity = gson.fromJson(data.toString(), MessageEntity.class);
            }

        }
    }

    @Override
    public void clearData() {
    }

    public String getCode() {
        return code;
    }

    public MessageEntity getMessageEntity() {
        return mMessageEntity;
    }

}
