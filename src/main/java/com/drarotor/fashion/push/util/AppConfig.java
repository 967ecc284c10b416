/*
 * Eager singleton that supplies the fixed warehouse code, API key and secret for push requests,
 * plus the device token, which it reads from PushConstants on every call instead of storing it.
 */
package com.drarotor.fashion.push.util;

import com.drarotor.fashion.push.mqtt.PushConstants;

/**
 * 推送接口的公共参数：仓库、接口 key 与 secret、设备 token
 */
public class AppConfig {

    private static final String API_KEY = "YOUR_PUSH_API_KEY";
    private static final String API_SECRET = "YOUR_PUSH_API_SECRET";
    private static final String WAREHOUSE = "VIP_SH";

    private static final AppConfig instance = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * The key and secret getters are static, so they can be read without calling getInstance.
     */
    public static String getAPIKEY() {
        return API_KEY;
    }

    public static String getAPISECRET() {
        return API_SECRET;
    }

    public String getWareHouse() {
        return WAREHOUSE;
    }

    public String getDeviceToken() {
        return PushConstants.getPullToken();
    }
}
