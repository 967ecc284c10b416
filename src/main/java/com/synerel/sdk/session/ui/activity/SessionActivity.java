/*
 * Hosts one session screen, chosen by the fragment type in the intent: login, registration, mobile
 * registration, its verification step or password recovery. startMe packs the type, the
 * temporary-login flag and whether the caller is a login screen into extras. onCreate reads the
 * type before the base class sets up the view, and initView hands all extras to the fragment as
 * its arguments. When the activity really finishes, onDestroy reports the flow that ended to the
 * session controller, using the code from getSessionCallbackType.
 */
package com.synerel.sdk.session.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator.SDKFragmentType;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.ui.fragment.FindPasswordFragment;
import com.synerel.sdk.session.ui.fragment.LoginFragment;
import com.synerel.sdk.session.ui.fragment.MobileRegVerificationFragment;
import com.synerel.sdk.session.ui.fragment.MobileRegisterFragment;
import com.synerel.sdk.session.ui.fragment.RegisterFragment;

/**
 * 登录、注册、手机注册、找回密码界面，内容由EXTRA_FRAGMENT_TYPE指定的fragment提供。
 * 宿主通过FragmentCreator.setFragmentCreator提供的同类型fragment优先使用。<br>
 * 登录、注册界面关闭时回调SessionController中等待的回调（无论是否登录成功）。
 */
public class SessionActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT_TYPE = "fragment_type";

    /**
     * 临时登录：登录的用户只保存在内存中
     */
    public static final String EXTRA_TEMP_LOGIN = "temp_login";

    /**
     * 由登录界面打开
     */
    public static final String EXTRA_FROM_LOGIN = "from_login";

    /**
     * SessionController.sessionCallback的类型：注册、登录
     */
    protected static final int CALLBACK_TYPE_REGISTER = 1000;
    protected static final int CALLBACK_TYPE_LOGIN = 2000;

    protected SDKFragmentType mFragmentType;

    /**
     * 从非Activity的context打开时加FLAG_ACTIVITY_NEW_TASK
     */
    public static void startMe(Context from, SDKFragmentType type, boolean tempLogin) {
        // True only when the caller is itself a SessionActivity showing the login fragment; the
        // registration fragments read it to decide whether to open a new login screen or just
        // close.
        boolean fromLogin = from instanceof SessionActivity && ((SessionActivity) from).isLoginScreen();
        Intent intent = new Intent(from, SessionActivity.class)
                .putExtra(EXTRA_FRAGMENT_TYPE, type)
                .putExtra(EXTRA_TEMP_LOGIN, tempLogin)
                .putExtra(EXTRA_FROM_LOGIN, fromLogin)
                .addFlags(from instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any of this class's hooks that the base onCreate reaches
        // already see the type.
        mFragmentType = (SDKFragmentType) getIntent().getSerializableExtra(EXTRA_FRAGMENT_TYPE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // A fragment supplied by the host for this type takes precedence; only a null result
            // falls back to the built-in fragment.
            Fragment fragment = FragmentCreator.getFragment(mFragmentType);
            if (fragment == null) {
                fragment = createDefaultFragment(mFragmentType);
            }
            // Passing all intent extras lets the fragments read EXTRA_TEMP_LOGIN and
            // EXTRA_FROM_LOGIN through getArguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.session_fragment_container, fragment, "content").commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    protected Fragment createDefaultFragment(SDKFragmentType type) {
        // The login type, and any type not listed, falls through to LoginFragment.
        switch (type) {
            case SDK_SESSION_RegisterFragment:
                return new RegisterFragment();
            case SDK_SESSION_MobileRegisterFragment:
                return new MobileRegisterFragment();
            case SDK_SESSION_MobileRegVerificationFragment:
                return new MobileRegVerificationFragment();
            case SDK_SESSION_FindPWDFragment:
                return new FindPasswordFragment();
            default:
                return new LoginFragment();
        }
    }

    public boolean isLoginScreen() {
        return mFragmentType == SDKFragmentType.SDK_SESSION_LoginFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing separates a real close from a destroy for a configuration change, so the
        // controller is called back once per closed screen and not on a rotation.
        if (isFinishing()) {
            int callbackType = getSessionCallbackType();
            if (callbackType != 0) {
                SessionCreator.getSessionController().sessionCallback(callbackType);
            }
        }
    }

    /**
     * 关闭时要回调的类型，0表示不回调（填写验证码、找回密码界面）
     */
    protected int getSessionCallbackType() {
        // Example: a login screen returns 2000 and a register or mobile register screen returns
        // 1000; the verification and find-password screens return 0 and skip the callback.
        switch (mFragmentType) {
            case SDK_SESSION_LoginFragment:
                return CALLBACK_TYPE_LOGIN;
            case SDK_SESSION_RegisterFragment:
            case SDK_SESSION_MobileRegisterFragment:
                return CALLBACK_TYPE_REGISTER;
            default:
                return 0;
        }
    }
}
