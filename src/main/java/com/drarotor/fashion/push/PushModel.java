package com.drarotor.fashion.push;

/**
 * 推送消息，由 MQTT 收到的 JSON 数组第一项解析而来；
 * type 和 value 取自 custom_property 中的 JSON
 */
public class PushModel {

    public String push_id;
    public String group_id;
    public int msg_type;
    public String title;
    public String content;
    public String custom_property;
    /**
     * 展示时间、过期时间（毫秒）
     */
    public long showTime;
    public long expiredTime;

    public int type;
    public String value;

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
