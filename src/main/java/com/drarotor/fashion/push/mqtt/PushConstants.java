/*
 * Holds the push endpoints and the MQTT client ID. The debug or release host is chosen with
 * BuildInfo.isDebugMode, and each endpoint passes through BaseConfig.backend once, when the class
 * loads.
 */
package com.drarotor.fashion.push.mqtt;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.drarotor.fashion.utils.BuildInfo;

public class PushConstants {
    public final static String APP_NAME = BaseConfig.APP_NAME;
    public final static String PUSH_RECORD_URL = getPushRecordUrl();
    public final static String MQTT_SERVICE = getMqttServiceUrl();

    private static String getMqttServiceUrl() {
        return BaseConfig.backend(BuildInfo.isDebugMode() ? "tcp://10.199.144.48:18080" : "tcp://gw.push.example:18080");
    }

    private static String getPushRecordUrl() {
        return BaseConfig.backend(BuildInfo.isDebugMode() ? "http://10.199.144.48:8080/apns/message_open" : "http://push.example/apns/message_open");
    }

    /**
     * The device ID and the app name joined by an underscore. MQTTService uses it as the MQTT
     * client ID, so each device gets its own broker session.
     */
    public static String getPullToken() {
        return AndroidUtils.getDeviceId() + "_" + APP_NAME;
    }
}
