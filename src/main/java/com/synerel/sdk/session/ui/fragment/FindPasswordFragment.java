/*
 * Runs password recovery in two server calls. requestVerifyCode sends the trimmed account name and
 * keeps the reset token from the reply. doResetPassword refuses to run until that token exists; it
 * then sends the code, the token and the MD5 of the new password, and closes the activity on
 * success. A 60-second countdown disables the send button after each code is sent, and onDestroy
 * cancels it.
 */
package com.synerel.sdk.session.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.model.entity.PWResetVerifyCodeInfo;

/**
 * 找回密码：填写账号获取验证码，再填写验证码和新密码重置密码
 */
public class FindPasswordFragment extends BaseFragment implements View.OnClickListener {

    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 20;

    /**
     * 重新获取验证码的等待时间
     */
    protected static final long RESEND_DELAY = 60 * 1000;

    protected EditText mUserName_ET;
    protected EditText mVerifyCode_ET;
    protected EditText mNewPassword_ET;
    protected Button mGetCode_BT;

    protected CountDownTimer mResendTimer;

    /**
     * 获取验证码时返回，重置密码时带上
     */
    protected String mResetPasswordToken;

    @Override
    protected int provideLayoutResId() {
        return R.layout.find_pwd_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mUserName_ET = (EditText) rootView.findViewById(R.id.userName_ET);
        mVerifyCode_ET = (EditText) rootView.findViewById(R.id.verifyCode_ET);
        mNewPassword_ET = (EditText) rootView.findViewById(R.id.password_ET);
        mGetCode_BT = (Button) rootView.findViewById(R.id.btn_send_code);
        mGetCode_BT.setOnClickListener(this);
        rootView.findViewById(R.id.btn_password_reset).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(getString(R.string.session_findpassword_title_text));
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send_code) {
            requestVerifyCode();
        } else if (id == R.id.btn_password_reset) {
            doResetPassword();
        }
    }

    protected void requestVerifyCode() {
        String userName = mUserName_ET.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(getString(R.string.session_findpassword_validate_fail_tips1));
            return;
        }
        // Captured before the call so the callbacks can still hide the progress and show toasts
        // after the fragment has detached and getActivity returns null.
        final Context context = getActivity();
        SessionSupport.showProgress(context);
        SessionCreator.getSessionController().getPWResetVerifyCode(userName, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                SessionSupport.hideProgress(context);
                // The cast relies on the controller delivering a PWResetVerifyCodeInfo for this
                // request.
                mResetPasswordToken = ((PWResetVerifyCodeInfo) result).resetPasswordToken;
                ToastUtils.showToast(context.getString(R.string.session_findpassword_send_code_ok_text));
                // A screen already gone starts no timer.
                if (getActivity() != null) {
                    startResendTimer();
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                SessionSupport.hideProgress(context);
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    protected void startResendTimer() {
        // The button stays disabled until onFinish, so no new request can be started during the
        // wait.
        mGetCode_BT.setEnabled(false);
        // A second code asked for before the first answer replaces the running timer.
        if (mResendTimer != null) {
            mResendTimer.cancel();
        }
        mResendTimer = new CountDownTimer(RESEND_DELAY, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with 42500 ms left the label is formatted with 42, because integer
                // division drops the fraction.
                mGetCode_BT.setText(getString(R.string.session_findpassword_after_getcode_again,
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mGetCode_BT.setEnabled(true);
                mGetCode_BT.setText(R.string.session_findpassword_btn_getcode_text);
            }
        }.start();
    }

    protected void doResetPassword() {
        String verifyCode = mVerifyCode_ET.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count toward the 6 to 20
        // length and go into the hash.
        String password = mNewPassword_ET.getText().toString();
        // tip stays 0 only when every check passes; the checks run in order, and only the first
        // one that fails is shown.
        int tip = 0;
        // Without a token no code has been received yet, so the prompt asks the user to get one
        // first.
        if (mResetPasswordToken == null) {
            tip = R.string.session_findpassword_input_phonenum_getcode_hint;
        } else if (TextUtils.isEmpty(verifyCode)) {
            tip = R.string.session_findpassword_validate_fail_tips2;
        } else if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
            tip = R.string.session_findpassword_validate_fail_tips3;
        }
        if (tip != 0) {
            ToastUtils.showToast(getString(tip));
            return;
        }

        final Context context = getActivity();
        SessionSupport.showProgress(context);
        SessionCreator.getSessionController().resetPassWord(verifyCode, mResetPasswordToken,
                Md5Util.makeMd5Sum(password.getBytes()), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        SessionSupport.hideProgress(context);
                        ToastUtils.showToast(context.getString(R.string.session_findpassword_set_password_success));
                        // The activity may already be gone when the answer arrives, so finish is
                        // called only on a live one.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        SessionSupport.hideProgress(context);
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls that would write to the button of a destroyed
        // view.
        if (mResendTimer != null) {
            mResendTimer.cancel();
        }
    }
}
