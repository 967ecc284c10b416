/*
 * Resolves the MQTT server address and the push-open report URL once, when the class loads, by
 * passing fixed defaults to BaseConfig.backend; the static fields then hold the results.
 */
package com.drarotor.fashion.push.common;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 *所有 mqtt 服务的域名来源
 *
 */
public class BaseDomain {

    public final static String MQTT_SERVICE = getMqttServiceUrl();

    public final static String PUSH_RECORD_URL = getPushRecordUrl();

    /**
     * mqtt 服务器域名 host
     */
    private static String getMqttServiceUrl() {
        return BaseConfig.backend("tcp://gw.push.example:18080");
    }

    /**
     * push 回调消息上报 url
     */
    private static String getPushRecordUrl() {
        return BaseConfig.backend("http://push.example/apns/message_open");
    }

}
