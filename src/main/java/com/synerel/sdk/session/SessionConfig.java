/*
 * Static settings that the host writes before the login module is used: how to handle token
 * errors, whether mobile registration is preferred, and the Weibo app values that WeiBoActivity
 * passes to WeiboAuth.
 */
package com.synerel.sdk.session;

/**
 * 登录模块的配置，由宿主在使用前设置
 */
public class SessionConfig {

    private SessionConfig() {
    }

    /**
     * 收到api_token_error广播时的处理：1 清除已登录用户；2 清除并打开登录界面；其他值不处理
     */
    public static int tokenErrorAction = 1;

    /**
     * 注册时是否优先使用手机注册
     */
    public static boolean preferUseMobileRegister = false;

    /**
     * 微博登录使用的应用信息
     */
    public static String WB_APP_KEY = "";
    public static String WB_REDIRECT_URL = "";
    public static String WB_SCOPE = "";
}
