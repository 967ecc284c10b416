/*
 * Parses a push message from JSON: the nested object "l" becomes a Cont holding type, title,
 * content, url and ids, and "t" becomes the time string. toString gives a short text built from
 * the title and content.
 */
package com.drarotor.fashion.entity;

import org.json.JSONObject;

public class PushEntity {
    
    private String t;//发送时间 
    
    private Cont l;
    
    public static class Cont {
        public String type;
        public String title;
        public String content;
        public String url;
        public String entity_id;
        public String batch_id;
    }
    
    /**
     * optString yields "" for any missing key. When "l" is absent or is not an object, l is left
     * as it was (null on a fresh instance), but t is still overwritten.
     */
    public void praseData(JSONObject j) {
        JSONObject s = j.optJSONObject("l");
        if(s != null) {
            l = new Cont();
            l.type = s.optString("type");
            l.title = s.optString("title");
            l.content = s.optString("content");
            l.url = s.optString("url");
            l.entity_id = s.optString("entity_id");
            l.batch_id = s.optString("batch_id");
        }
        this.t = j.optString("t");
    }

    public Cont getContent() {
        return l;
    }

    public String getTime() {
        return t;
    }
    
    /**
     * Gives "title content" joined by one space, or "" when no payload was parsed.
     */
    public String toString() {
        return l != null ? l.title + " " + l.content : "";
    }
}
