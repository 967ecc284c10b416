/*
 * Base for JSON-backed responses that carry a numeric code and a message, converting to and from
 * JSON through Serializer. toString returns the serialized JSON, and handlerResponse only logs.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.protocol.Serializer;
import com.drarotor.fashion.utils.LogUtil;

import org.json.JSONException;

public abstract class BaseBusinessResponse extends BusinessResponseBean {


    public int code;
    public String msg;

    @Override
    public void handlerResponse(String jsonString) throws JSONException {
        LogUtil.d("BaseBusinessResponse", "handlerResponse do nothing.");
    }
    
    public String toJson() {
        return toJson(this);
    }

    /**
     * A null bean returns null without calling Serializer.
     */
    public static String toJson(BaseBusinessResponse bean) {
        if (bean != null) {
            return Serializer.obj2Json(bean);
        }
        return null;
    }

    /**
     * The cast to T is unchecked. If subClass does not match T, the ClassCastException appears
     * where the caller assigns the result.
     */
    public static <T extends BaseBusinessResponse> T fromJson(String jsonStr, Class<? extends BaseBusinessResponse> subClass) {
        BaseBusinessResponse newObj = Serializer.json2Obj(jsonStr, subClass);
        return (T) newObj;
    }

    @Override
    public void clearData() {
    }

    @Override
    public String toString() {
        return toJson();
    }
}
