/*
 * Logged-in user, parsed from login and register responses and stored as JSON by UserEntityKeeper.
 * A new instance has type 0 and auto false, and UserEntityKeeper uses such an instance as the
 * logged-out user. The public string fields come from the server, while type, auto and saveTime
 * are set before saving.
 */
package com.synerel.sdk.session.model.entity;

import java.io.Serializable;

/**
 * 登录用户。userToken、userSecret、userName、userId由登录、注册接口返回，
 * type、auto、saveTime在客户端保存时设置
 */
public class UserEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * type: 临时登录
     */
    public static final int TYPE_TEMP = 100;
    /**
     * type: 账号、手机登录或注册
     */
    public static final int TYPE_NORMAL = 2000;
    /**
     * type: 微博登录
     */
    public static final int TYPE_WEIBO = 3000;

    public String userToken;
    public String userSecret;
    public String userName;
    public String userId;

    /**
     * 0 未登录；100 临时登录；其他值为已登录
     */
    private int type;

    /**
     * 是否自动登录，true时保存到本地，下次启动仍然有效
     */
    private boolean auto;

    /**
     * 保存时间(ms)
     */
    private long saveTime;

    public String getUserToken() {
        return userToken;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    /**
     * There is no getter for saveTime; the value only travels with the rest of the entity when
     * Gson writes it out.
     */
    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
