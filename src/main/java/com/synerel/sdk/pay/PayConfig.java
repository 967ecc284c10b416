/*
 * Mutable static settings for the payment module, kept as plain public fields. They must be filled
 * before PayConstants is first used, because PayConstants copies several of them once.
 */
package com.synerel.sdk.pay;

/**
 * Config
 * 1. 项目级别
 * 2. 版本
 * 3. model级别
 */
public class PayConfig {

    public static String DOMAIN = "";
    public static String SOURCE = "";
    public static String APP_NAME;
    public static String APP_VERSION;

    public static String SESSION_DOMAIN = "";
    public static String SESSION_FDS_DOMAIN = "";

    public static String WX_APP_ID;
    public static String WX_APP_SCRIPT;

    public static String API_KEY = "";
    public static String API_SECRET = "";
    public static String CLIENT_TYPE = "";
    public static String OPERATE = "app";
    public static String SYSTEM_TYPE = "android";
    public static String PAY_SHARE_KEY = "pay";
    public static String APP_ID;
    public static String WX_APP_DI = "";
    /**
     * PayController compares the selected pay type with this value to treat an order as free of
     * charge. The default is 0.
     */
    public static int payType4FreeFee = 0;

    public static String WB_APP_KEY;
}
