/*
 * Implements ISessionFlow by starting SessionActivity with the fragment type for each screen.
 * Every method except enterTempLogin passes the caller's context and false. enterTempLogin passes
 * the application context and true, and it opens the same login fragment as enterNormalLogin.
 */
package com.synerel.sdk.session.control.flow;

import android.content.Context;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.ISDKFragmentCreator.SDKFragmentType;
import com.synerel.sdk.session.ui.activity.SessionActivity;

/**
 * 登录模块流程的默认实现：各界面都由SessionActivity承载
 */
public class SessionFlow implements ISessionFlow {

    @Override
    public void enterRegister(Context context) {
        SessionActivity.startMe(context, SDKFragmentType.SDK_SESSION_RegisterFragment, false);
    }

    @Override
    public void enterMobileRegister(Context context) {
        SessionActivity.startMe(context, SDKFragmentType.SDK_SESSION_MobileRegisterFragment, false);
    }

    @Override
    public void enterMobileRegVerification(Context context) {
        SessionActivity.startMe(context, SDKFragmentType.SDK_SESSION_MobileRegVerificationFragment, false);
    }

    @Override
    public void enterFindPassword(Context context) {
        SessionActivity.startMe(context, SDKFragmentType.SDK_SESSION_FindPWDFragment, false);
    }

    @Override
    public void enterNormalLogin(Context context) {
        // Normal and temporary login show the same login fragment; only the final flag passed to
        // startMe tells them apart.
        SessionActivity.startMe(context, SDKFragmentType.SDK_SESSION_LoginFragment, false);
    }

    @Override
    public void enterTempLogin() {
        // No caller context here, so the screen is started from the application in a new task.
        SessionActivity.startMe(BaseApplication.getAppContext(), SDKFragmentType.SDK_SESSION_LoginFragment, true);
    }
}
