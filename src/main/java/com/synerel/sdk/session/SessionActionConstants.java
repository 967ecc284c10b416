package com.synerel.sdk.session;

/**
 * 登录模块广播常量
 */
public class SessionActionConstants {
    /**
     * Action strings are built from this class's full name, like the other modules' constants.
     */
    private static final String PREFIX = SessionActionConstants.class.getName() + ".";

    /**
     * 登录成功
     */
    public static final String SESSION_LOGIN_SUCCESS = PREFIX + "SESSION_LOGIN_SUCCESS";

    /**
     * 登录失败
     */
    public static final String SESSION_LOGIN_FAILURE = PREFIX + "SESSION_LOGIN_FAILURE";

    /**
     * 注销
     */
    public static final String SESSION_LOGOUT = PREFIX + "SESSION_LOGOUT";

    /**
     * 注册成功
     */
    public static final String SESSION_REGISTER_SUCCESS = PREFIX + "SESSION_REGISTER_SUCCESS";

    /**
     * 微博登录成功
     */
    public static final String SESSION_WEIBO_LOGIN_SUCCESS = PREFIX + "SESSION_WEIBO_LOGIN_SUCCESS";

    /**
     * 第三方账号登录成功
     */
    public static final String SESSION_OTHER_LOGIN_SUCCESS = PREFIX + "SESSION_OTHER_LOGIN_SUCCESS";
}
