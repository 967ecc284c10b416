/*
 * Logs in with an account name and password, sending the MD5 of the password along with any
 * captcha session id and code held by SecureCheckHelper. On success it marks the user as temporary
 * or normal, stores the auto-login choice and save time, writes the user through UserEntityKeeper
 * and closes the activity. On failure it clears the password and asks SecureCheckHelper again for
 * this account. Registration and Weibo login are handed to other controllers with a callback that
 * closes this screen if the user ended up logged in.
 */
package com.synerel.sdk.session.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.ui.activity.SessionActivity;

/**
 * 账号密码登录。登录成功后保存用户并关闭界面，由SessionActivity回调登录结果。
 * 登录失败后询问是否需要图片验证码
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    protected EditText mUserName_ET;
    protected EditText mPassword_ET;
    protected CheckBox mAutoLogin_CB;
    protected SecureCheckHelper mSecureCheck;

    /**
     * True when the activity was started with EXTRA_TEMP_LOGIN; the saved entity is then TYPE_TEMP
     * and auto-login is forced off.
     */
    protected boolean mTempLogin;

    @Override
    protected int provideLayoutResId() {
        return R.layout.login_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mUserName_ET = (EditText) rootView.findViewById(R.id.userName_ET);
        mPassword_ET = (EditText) rootView.findViewById(R.id.password_ET);
        mAutoLogin_CB = (CheckBox) rootView.findViewById(R.id.autoLogin_CB);
        mSecureCheck = new SecureCheckHelper(rootView, SecureCheckHelper.CHECK_TYPE_LOGIN);

        rootView.findViewById(R.id.login_BT).setOnClickListener(this);
        rootView.findViewById(R.id.register_TV).setOnClickListener(this);
        rootView.findViewById(R.id.forgetPW_TV).setOnClickListener(this);
        rootView.findViewById(R.id.weiboLogin_LL).setOnClickListener(this);
        rootView.findViewById(R.id.username_del).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(getString(R.string.session_login_title_text));
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The arguments are the intent extras set in SessionActivity.initView; with no arguments
        // the login counts as normal.
        mTempLogin = getArguments() != null && getArguments().getBoolean(SessionActivity.EXTRA_TEMP_LOGIN);
        // A temporary login is never remembered.
        if (mTempLogin) {
            // The box is unchecked as well as hidden because onLoginSuccess still reads its state.
            mAutoLogin_CB.setChecked(false);
            mAutoLogin_CB.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_BT) {
            doLogin();
        } else if (id == R.id.register_TV) {
            SessionCreator.getSessionController().startRegister(getActivity(), mFinishIfLoginCallback);
        } else if (id == R.id.forgetPW_TV) {
            SessionCreator.getSessionController().startFindPassword(getActivity());
        } else if (id == R.id.weiboLogin_LL) {
            OtherSessionController.getInstance().startWeiboLogin(getActivity(), mFinishIfLoginCallback);
        } else if (id == R.id.username_del) {
            mUserName_ET.setText("");
        }
    }

    /**
     * 注册、微博登录结束后，已经登录时关闭登录界面
     */
    protected SessionCallback mFinishIfLoginCallback = new SessionCallback() {
        // Runs when registration or Weibo login ends, whatever the outcome; the isLogin check
        // keeps the login screen open after a cancelled or failed flow.
        @Override
        public void callback(UserEntity userEntity) {
            if (SessionCreator.getSessionController().isLogin()) {
                finishActivity();
            }
        }
    };

    protected void doLogin() {
        String userName = mUserName_ET.getText().toString().trim();
        // The password is used untrimmed and checked only for emptiness; the 6 to 20 length rule
        // of the other screens does not apply here.
        String password = mPassword_ET.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(getString(R.string.session_login_validate_login_fail_tips1));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(R.string.session_login_validate_login_fail_tips2));
            return;
        }
        // A captcha code is required only while the helper is showing its captcha view; otherwise
        // an empty code passes.
        if (mSecureCheck.isShowing() && TextUtils.isEmpty(mSecureCheck.getCaptchaCode())) {
            ToastUtils.showToast(getString(R.string.session_login_validate_login_fail_tips3));
            return;
        }

        final Context context = getActivity();
        // A final copy lets the anonymous callback pass the name used in this attempt to
        // onLoginFailed, whatever the field holds later.
        final String loginName = userName;
        SessionSupport.showProgress(context);
        SessionCreator.getSessionController().login(userName, Md5Util.makeMd5Sum(password.getBytes()),
                mSecureCheck.getSessionId(), mSecureCheck.getCaptchaCode(), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        SessionSupport.hideProgress(context);
                        onLoginSuccess((UserEntity) result);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        SessionSupport.hideProgress(context);
                        onLoginFailed(loginName, error);
                    }
                });
    }

    protected void onLoginSuccess(UserEntity entity) {
        // Example: started with EXTRA_TEMP_LOGIN true, the entity gets TYPE_TEMP and auto false,
        // because initData cleared the checkbox.
        entity.setType(mTempLogin ? UserEntity.TYPE_TEMP : UserEntity.TYPE_NORMAL);
        entity.setAuto(mAutoLogin_CB.isChecked());
        entity.setSaveTime(System.currentTimeMillis());
        // The user is written before finish is requested, so it is stored ahead of the login
        // callback that SessionActivity sends from onDestroy.
        UserEntityKeeper.writeAccessToken(entity);
        finishActivity();
    }

    protected void onLoginFailed(String userName, VipAPIStatus error) {
        String message = error.getMessage();
        // An empty server message falls back to a generic network-failure text.
        ToastUtils.showToast(TextUtils.isEmpty(message) ? getString(R.string.session_network_fail_tips) : message);
        mPassword_ET.setText("");
        // The server may now want a captcha for this account.
        mSecureCheck.request(userName);
    }

    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
