/*
 * Implements SessionInterface by delegating login and isLogin to the controller from
 * SessionCreator and by reading the user from UserEntityKeeper. Each method behaves the same as
 * the matching static method in Session.
 */
package com.synerel.sdk.session;

import android.content.Context;

import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * SessionInterface的默认实现，由Session.init注册到InternalModuleRegister
 */
public class SessionInterfaceImpl implements SessionInterface {

    @Override
    public void startNormalLogin(Context context, SessionCallback callback) {
        SessionCreator.getSessionController().startNormalLogin(context, callback);
    }

    @Override
    public boolean isLogin() {
        return SessionCreator.getSessionController().isLogin();
    }

    @Override
    public UserEntity getUserEntity() {
        // Same source as Session.getUserEntity, so both paths see the same in-memory user.
        return UserEntityKeeper.readAccessToken();
    }
}
