/*
 * Parses one page of a brand's content list: when code is "1" and data is present, Gson maps data
 * into ListEntity and its four fields are copied out. Otherwise contents, last_seen and mModified
 * stay null and count stays 0.
 */
package com.drarotor.fashion.business;

import com.google.gson.Gson;
import com.drarotor.fashion.entity.MessageEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一页品牌资讯：contents、总数 count，以及下一页要带回的 last_seen 和 modified。
 * code 不为 "1" 时 contents 为 null。
 */
public class GetListResponse extends BusinessResponseBean {

    private String code = "";
    private ArrayList<MessageEntity> contents;
    private int count;
    private String last_seen;
    private String mModified;

    /**
     * Its field names match the JSON keys so Gson fills them by name; modified ends up in
     * mModified.
     */
    private static class ListEntity {
        ArrayList<MessageEntity> contents;
        int count;
        String last_seen;
        String modified;
    }

    @Override
    public void handlerResponse(String jsonString) throws JSONException {
        if (jsonString != null) {
            JSONObject rootObj = new JSONObject(jsonString);
            code = rootObj.optString("code");
            // isNull is true for a missing data key and for an explicit JSON null, so both cases
            // skip parsing.
            if (code.equals("1") && !rootObj.isNull("data")) {
                ListEntity data = new Gson().fromJson(rootObj.optJSONObject("data").toString(), ListEntity.class);
                contents = data.contents;
                count = data.count;
                last_seen = data.last_seen;
                mModified = data.modified;
            }
        }
    }

    @Override
    public void clearData() {
    }

    public ArrayList<MessageEntity> getContents() {
        return contents;
    }

    public int getCount() {
        return count;
    }

    public String getLast_seen() {
        return last_seen;
    }

    public String getmModified() {
        return mModified;
    }
}
