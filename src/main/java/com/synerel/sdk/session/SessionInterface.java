/*
 * Contract that other SDK modules use to reach login without depending on the session classes.
 * SessionInterfaceImpl implements it, and Session.init registers that implementation.
 */
package com.synerel.sdk.session;

import android.content.Context;

import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * session暴露给其他模块的功能，通过InternalModuleRegister.getSession()使用
 */
public interface SessionInterface {

    /**
     * 已登录时直接回调，否则打开登录界面，结束后回调
     */
    void startNormalLogin(Context context, SessionCallback callback);

    boolean isLogin();

    /**
     * 当前用户，从不为null
     */
    UserEntity getUserEntity();
}
