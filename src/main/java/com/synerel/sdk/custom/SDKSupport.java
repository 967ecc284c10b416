/*
 * Swappable holder of SDK-wide settings. A default instance is created at class load,
 * setSDKSupport replaces it with any non-null instance, and getAppName returns BaseConfig.APP_NAME
 * unless a subclass overrides it.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * SDK的全局信息，宿主可以通过setSDKSupport替换
 */
public class SDKSupport {

    private static SDKSupport sSDKSupport = new SDKSupport();

    public static SDKSupport getSDKSupport() {
        return sSDKSupport;
    }

    /**
     * null被忽略，保留原来的实现
     */
    public static void setSDKSupport(SDKSupport support) {
        if (support != null) {
            sSDKSupport = support;
        }
    }

    /**
     * 宿主应用名，默认BaseConfig.APP_NAME
     */
    public String getAppName() {
        return BaseConfig.APP_NAME;
    }
}
