package com.synerel.sdk.session.control.flow;

import android.content.Context;

/**
 * 登录模块的界面流程定义
 */
public interface ISessionFlow {

    /**
     * 进入注册
     */
    void enterRegister(Context context);

    /**
     * 进入手机注册
     */
    void enterMobileRegister(Context context);

    /**
     * 进入手机注册的填写验证码
     */
    void enterMobileRegVerification(Context context);

    /**
     * 进入找回密码
     */
    void enterFindPassword(Context context);

    /**
     * 进入登录
     */
    void enterNormalLogin(Context context);

    /**
     * 进入临时登录：登录的用户只保存在内存中
     */
    void enterTempLogin();
}
