/*
 * Static entry point through which the host uses the login module. init registers a
 * SessionInterfaceImpl so other modules reach login through InternalModuleRegister, and it creates
 * the session controller. Login, logout and isLogin delegate to that controller, while
 * getUserEntity reads the stored user from UserEntityKeeper. init should run before other modules
 * ask InternalModuleRegister for the session.
 */
package com.synerel.sdk.session;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 外部使用登录模块的入口
 */
public class Session {

    /**
     * Private because the class only serves its static methods.
     */
    private Session() {

    }

    /**
     * 把登录模块注册给其他SDK模块（购物车、结算、订单等通过InternalModuleRegister.getSession()使用），
     * 并开始处理token失效广播。宿主启动时调用
     */
    public static void init() {
        InternalModuleRegister.registerSession(new SessionInterfaceImpl());
        // The controller registers its api_token_error receiver when it is created.
        SessionCreator.getSessionController();
    }

    /**
     * 已登录时直接回调，否则打开登录界面，界面关闭后回调（此时可能仍未登录）
     */
    public static void startNormalLogin(Context context, SessionCallback callback) {
        SessionCreator.getSessionController().startNormalLogin(context, callback);
    }

    /**
     * 注销：吊销token并清除本地用户，未登录时什么也不做
     */
    public static void logout(Context context, VipAPICallback callback) {
        SessionCreator.getSessionController().logout(context, callback);
    }

    public static boolean isLogin() {
        return SessionCreator.getSessionController().isLogin();
    }

    /**
     * 当前用户，从不为null；未登录时各字段为空
     */
    public static UserEntity getUserEntity() {
        // Reads UserEntityKeeper directly rather than going through the controller, so it does not
        // depend on init having run.
        return UserEntityKeeper.readAccessToken();
    }
}
