/*
 * Registers an account with a name, the MD5 of the password, a gender and any captcha held by
 * SecureCheckHelper. A captcha check is requested as soon as the screen opens, with no account
 * name, and again after each failure using the typed name. On success the returned user is saved
 * as a normal auto-login user and the activity closes, which leads SessionActivity to send its
 * register callback.
 */
package com.synerel.sdk.session.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.ui.activity.SessionActivity;

/**
 * 账号注册：用户名、密码、性别，需要时填写图片验证码。注册成功即登录，保存用户后关闭界面
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 注册接口的gender
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 20;

    protected EditText mUserName_ET;
    protected EditText mPassword_ET;
    protected RadioGroup mSex_RG;
    protected SecureCheckHelper mSecureCheck;

    @Override
    protected int provideLayoutResId() {
        return R.layout.register_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mUserName_ET = (EditText) rootView.findViewById(R.id.userName_ET);
        mPassword_ET = (EditText) rootView.findViewById(R.id.password_ET);
        mSex_RG = (RadioGroup) rootView.findViewById(R.id.sex_RG);
        mSecureCheck = new SecureCheckHelper(rootView, SecureCheckHelper.CHECK_TYPE_REGISTER);

        rootView.findViewById(R.id.register_BT).setOnClickListener(this);
        rootView.findViewById(R.id.goLogin_TV).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(getString(R.string.session_register_title_text));
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The name is null because this request is made before the user has typed anything.
        mSecureCheck.request(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_BT) {
            doRegister();
        } else if (id == R.id.goLogin_TV) {
            goLogin();
        }
    }

    protected void doRegister() {
        String userName = mUserName_ET.getText().toString().trim();
        String password = mPassword_ET.getText().toString();
        // getCheckedRadioButtonId returns -1 when no button is selected, and the checks below
        // reject that value.
        int checkedSex = mSex_RG.getCheckedRadioButtonId();
        // The checks run in order, and only the first failure sets tip: empty name, empty
        // password, length outside 6 to 20, no gender, then a missing captcha while the captcha
        // view is showing.
        int tip = 0;
        if (TextUtils.isEmpty(userName)) {
            tip = R.string.session_register_validate_register_fail_tips1;
        } else if (TextUtils.isEmpty(password)) {
            tip = R.string.session_register_validate_register_fail_tips2;
        } else if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
            tip = R.string.session_register_validate_register_fail_tips3;
        } else if (checkedSex == -1) {
            tip = R.string.session_register_validate_register_fail_tips4;
        } else if (mSecureCheck.isShowing() && TextUtils.isEmpty(mSecureCheck.getCaptchaCode())) {
            tip = R.string.session_register_validate_register_fail_tips5;
        }
        if (tip != 0) {
            ToastUtils.showToast(getString(tip));
            return;
        }

        // Example: checking male_RB sends 1; any other checked button sends 2.
        int gender = checkedSex == R.id.male_RB ? GENDER_MALE : GENDER_FEMALE;
        final Context context = getActivity();
        SessionSupport.showProgress(context);
        SessionCreator.getSessionController().register(userName, Md5Util.makeMd5Sum(password.getBytes()), gender,
                mSecureCheck.getSessionId(), mSecureCheck.getCaptchaCode(), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        SessionSupport.hideProgress(context);
                        onRegisterSuccess((UserEntity) result);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        SessionSupport.hideProgress(context);
                        onRegisterFailed(error);
                    }
                });
    }

    protected void onRegisterSuccess(UserEntity entity) {
        entity.setType(UserEntity.TYPE_NORMAL);
        // There is no auto-login checkbox on this screen, so a registered user is always saved
        // with auto set to true.
        entity.setAuto(true);
        entity.setSaveTime(System.currentTimeMillis());
        // Saved before finishing, so the user is stored before SessionActivity sends the register
        // callback from onDestroy.
        UserEntityKeeper.writeAccessToken(entity);
        finishActivity();
    }

    protected void onRegisterFailed(VipAPIStatus error) {
        String message = error.getMessage();
        // An empty server message falls back to this screen's generic failure tip.
        ToastUtils.showToast(TextUtils.isEmpty(message) ? getString(R.string.session_register_validate_register_fail_tips6) : message);
        // The helper is asked again with the current trimmed name, so a captcha can appear for the
        // next attempt.
        mSecureCheck.request(mUserName_ET.getText().toString().trim());
    }

    /**
     * 由登录界面打开时直接返回登录界面，否则打开登录界面
     */
    protected void goLogin() {
        // fromLogin comes from the intent extras through getArguments; missing arguments count as
        // not opened from login.
        boolean fromLogin = getArguments() != null && getArguments().getBoolean(SessionActivity.EXTRA_FROM_LOGIN);
        if (!fromLogin) {
            SessionCreator.getSessionController().startNormalLoginFromReg(getActivity());
        }
        finishActivity();
    }

    protected void finishActivity() {
        // finish runs only while the fragment is attached, because this is also called from the
        // asynchronous success callback.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
