/*
 * Base for reply beans: subclasses fill their own fields from raw JSON in handlerResponse, and
 * generateTime is a value that is only stored and read back through its setter and getter.
 */
package com.drarotor.fashion.business;

import org.json.JSONException;

/**
 * 业务返回bean基类，JsonParseHandler 反射生成后调用 handlerResponse 解析。
 */
public abstract class BusinessResponseBean {

    private long generateTime;

    public abstract void handlerResponse(String jsonString) throws JSONException;

    public abstract void clearData();

    public long getGenerateTime() {
        return generateTime;
    }

    public void setGenerateTime(long generateTime) {
        this.generateTime = generateTime;
    }
}
