/*
 * Second step of mobile registration. It reads the mobile number and ssid from the
 * MobileRegVerificationInfo held by the session manager, shows the number formatted by
 * StringHelper.replacePhoneStr, and registers with the SMS code and the MD5 of the password. The
 * resend button is disabled for 60 seconds from the moment the screen opens and again after each
 * successful resend, and the timer is cancelled in onDestroy. A successful registration closes
 * this activity.
 */
package com.synerel.sdk.session.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.model.entity.MobileRegVerificationInfo;

/**
 * 手机注册第二步：填写短信验证码和密码完成注册。手机号和ssid来自上一步的获取验证码结果
 */
public class MobileRegVerificationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The same 6 to 20 limits as the other password screens, checked against the untrimmed input.
     */
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 20;

    /**
     * 重发验证码的等待时间
     */
    protected static final long RESEND_DELAY = 60 * 1000;

    protected TextView mMobile_TV;
    protected EditText mVerifyCode_ET;
    protected EditText mPassword_ET;
    protected Button mResend_BT;

    protected CountDownTimer mResendTimer;

    @Override
    protected int provideLayoutResId() {
        return R.layout.mobile_register_verification_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mMobile_TV = (TextView) rootView.findViewById(R.id.mobile_TV);
        mVerifyCode_ET = (EditText) rootView.findViewById(R.id.verifyCode_ET);
        mPassword_ET = (EditText) rootView.findViewById(R.id.password_ET);
        mResend_BT = (Button) rootView.findViewById(R.id.resend_BT);
        mResend_BT.setOnClickListener(this);
        rootView.findViewById(R.id.submit_BT).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(getString(R.string.register_v2_verification_title));
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mMobile_TV.setText(getString(R.string.register_v2_goto_sendcode_tip,
                StringHelper.replacePhoneStr(getInfo().mobile)));
        // The first code was sent by the previous step, so the resend wait starts at once.
        startResendTimer();
    }

    /**
     * Fetched on every call, not cached; the info from the previous step must be present, because
     * initData dereferences it as soon as the screen opens.
     */
    protected MobileRegVerificationInfo getInfo() {
        return SessionCreator.getSessionManager().getMobileRegVerificationInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.resend_BT) {
            resendVerifyCode();
        } else if (id == R.id.submit_BT) {
            doRegister();
        }
    }

    protected void resendVerifyCode() {
        // Resends to the mobile number stored in the info; a success only restarts the wait and
        // shows no toast.
        final Context context = getActivity();
        SessionSupport.showProgress(context);
        SessionCreator.getSessionController().registerVerificationV2(context, getInfo().mobile, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                SessionSupport.hideProgress(context);
                // The field now points to the new timer, and the button goes back to disabled with
                // a fresh 60-second count.
                startResendTimer();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                SessionSupport.hideProgress(context);
                // After a failed resend the button is still enabled, since the wait had already
                // ended, so the user can try again.
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    protected void startResendTimer() {
        // Disabled at once so the button cannot be tapped again during the 60000 ms wait.
        mResend_BT.setEnabled(false);
        mResendTimer = new CountDownTimer(RESEND_DELAY, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with 15900 ms left the label shows 15.
                mResend_BT.setText(getString(R.string.register_v2_verification_resend_delay_label,
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mResend_BT.setEnabled(true);
                mResend_BT.setText(R.string.register_v2_verification_resend_label);
            }
        }.start();
    }

    protected void doRegister() {
        String verifyCode = mVerifyCode_ET.getText().toString().trim();
        String password = mPassword_ET.getText().toString();
        int tip = 0;
        // The checks run in order: empty code, empty password, then a length outside 6 to 20; the
        // tip for the first failure is shown and nothing is sent.
        if (TextUtils.isEmpty(verifyCode)) {
            tip = R.string.register_v2_tip_empty_vercode;
        } else if (TextUtils.isEmpty(password)) {
            tip = R.string.register_v2_tip_empty_password;
        } else if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
            tip = R.string.register_v2_tip_err_password;
        }
        if (tip != 0) {
            ToastUtils.showToast(getString(tip));
            return;
        }

        final Context context = getActivity();
        // The info is read once, so the mobile number and ssid in the request come from the same
        // object.
        MobileRegVerificationInfo info = getInfo();
        SessionSupport.showProgress(context);
        // On success the controller saves the user and sends SESSION_REGISTER_SUCCESS, which also
        // closes the mobile number screen.
        SessionCreator.getSessionController().registerV2(context, info.mobile,
                Md5Util.makeMd5Sum(password.getBytes()), info.ssid, verifyCode, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        SessionSupport.hideProgress(context);
                        ToastUtils.showToast(context.getString(R.string.register_v2_tip_register_success));
                        // finish is called only if the fragment is still attached, since the
                        // answer can arrive after the screen is gone.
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
        // Stops ticks that would otherwise update a destroyed button.
        if (mResendTimer != null) {
            mResendTimer.cancel();
        }
    }
}
