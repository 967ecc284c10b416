/*
 * Runs the phone-binding form in two modes chosen by an intent flag: first-time binding or
 * rebinding. The user enters a number and requests an SMS code, which starts a 60-second resend
 * countdown, then submits the code together with the token returned by the code request. Each
 * request goes through WalletController with a callback that routes to protected success and
 * failure hooks. After a successful bind the wallet base info is reloaded; in first-time mode the
 * set-password flow then starts, and the page finishes either way.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.entity.BindPhoneTokenInfo;
import com.synerel.sdk.wallet.model.entity.ReBindPhoneTokenInfo;

public class WalletBindActivity extends BaseActivity {
    /**
     * Boolean intent extra; true selects rebinding, while absent or false selects first-time
     * binding.
     */
    public static final String KEY_IS_REBIND = "key_is_rebind";

    protected EditText mPhoneNumEditText;
    protected Button mSendSmsButton;
    protected View mNextButton;
    protected EditText mVerifyEditText;

    protected WalletController mWalletController;
    protected boolean isRebind = false;

    protected String mMobile;
    protected String mVerCode;
    /**
     * Number the most recent SMS code was requested for; submit is refused unless the currently
     * entered number matches it.
     */
    protected String mVerCodeMobile;

    /**
     * Tokens returned by the code requests; each is cleared before a new code request in its mode
     * and sent along with the code on submit.
     */
    protected BindPhoneTokenInfo mBindPhoneTokenInfo;
    protected ReBindPhoneTokenInfo mReBindPhoneTokenInfo;

    protected MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is already set for any setup that super.onCreate
        // runs.
        isRebind = getIntent().getBooleanExtra(KEY_IS_REBIND, false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_bind_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNextButton = findViewById(R.id.wallet_submit);
        mSendSmsButton = (Button) findViewById(R.id.wallet_verify);
        mSendSmsButton.setEnabled(true);
        mPhoneNumEditText = (EditText) findViewById(R.id.wallet_phone_num);
        mVerifyEditText = (EditText) findViewById(R.id.wallet_passnum);
        // 60,000 ms in total with 1,000 ms ticks, so the send button label counts down about once
        // per second before the button is re-enabled.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
    }

    @Override
    protected void initListener() {
        mSendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendSmsClicked();
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitBind();
            }
        });
        mVerifyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables Next for any non-empty text, even spaces only; validateVerCode trims the
                // input and rejects that case on submit.
                if (s.toString().length() > 0) {
                    mNextButton.setEnabled(true);
                } else {
                    mNextButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * 重写此方法以初始化SDK自己的TitleBar
     */
    @Override
    protected void initSDKTitleBar() {
        String title;
        if (isRebind) {
            title = getString(R.string.wallet_check_mobile);
        } else {
            title = getString(R.string.wallet_add_Bind);
        }
        // The title is picked by mode but applied only when an SDK title bar is present.
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(title);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mWalletController = WalletCreator.getWalletController();
    }

    protected boolean validatePhoneNumber() {
        // Cleared first so a failed check never leaves an earlier valid number in mMobile; on
        // success it holds the trimmed input.
        mMobile = null;
        boolean isValid = false;
        String mobile = mPhoneNumEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile) && StringHelper.isCellphone(mobile)) {
            mMobile = mobile;
            isValid = true;
        } else {
            PaySupport.showError(this, getString(R.string.wallet_phone_num_error));
        }
        return isValid;
    }

    protected boolean validateVerCode() {
        // Same pattern: mVerCode stays null unless the trimmed code is non-empty.
        mVerCode = null;
        boolean isValid = false;
        String verCode = mVerifyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verCode)) {
            PaySupport.showError(this,
                    BaseApplication.getAppContext().getString(R.string.wallet_edit_entersms_null_error));
        } else {
            mVerCode = verCode;
            isValid = true;
        }
        return isValid;
    }

    protected void onSendSmsClicked() {
        if (validatePhoneNumber()) {
            // The countdown starts and the button is disabled before the request returns, which
            // blocks repeated taps; the failure hooks undo both.
            myCountDownTimer.start();
            mSendSmsButton.setEnabled(false);
            if (isRebind) {
                // The old token is dropped and the target number recorded, so a later submit pairs
                // the new code only with this number.
                mReBindPhoneTokenInfo = null;
                mVerCodeMobile = mMobile;
                requestReBindPhoneVerCode();
            } else {
                mBindPhoneTokenInfo = null;
                mVerCodeMobile = mMobile;
                requestBindPhoneVerCode();
            }
        }
    }

    /**
     * validateVerCode runs only when the phone number is valid, so at most one error is shown per
     * tap.
     */
    protected void onSubmitBind() {
        if (validatePhoneNumber() && validateVerCode()) {
            // Example: a code is sent to one number, then the field is edited to another number;
            // the numbers differ, so a tip is shown and no bind request is made.
            if (isRebind) {
                if (!ObjectUtils.equals(mVerCodeMobile, mMobile)) {
                    PaySupport.showTip(this,
                            getString(R.string.wallet_modify_mobile_verifysms_fail));
                } else {
                    requestReBindPhone();
                }
            } else {
                if (!ObjectUtils.equals(mVerCodeMobile, mMobile)) {
                    PaySupport.showTip(this,
                            getString(R.string.wallet_modify_mobile_verifysms_fail));
                } else {
                    requestBindPhone();
                }
            }
        }
    }

    protected void requestBindPhone() {
        // The token is null when the latest code request has not succeeded; it is still passed to
        // the controller with the code.
        final String bindMobileToken = (mBindPhoneTokenInfo == null) ? null
                : mBindPhoneTokenInfo.bindMobileToken;
        final String verCode = mVerCode;
        // Values are captured in finals so the callbacks report what was sent, even if fields
        // change while the request is pending.
        final Context activity = this;
        PaySupport.showProgress(this);
        mWalletController.requestBindPhone(this, bindMobileToken, verCode, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onRequestBindPhoneSuccess(activity, bindMobileToken, verCode, result);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestBindPhoneFailed(activity, bindMobileToken, verCode, status);
            }
        });
    }

    protected void onRequestBindPhoneSuccess(Context context, String bindMobileToken,
            String verCode, Object result) {
        CpEvent.trig(CpConfig.event_prefix + "setphone", true);
        PaySupport.hideProgress(context);
        PaySupport.showTip(context,
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_bind_phone_success));
        // The base info is reloaded before leaving, and the progress indicator is shown again for
        // that request.
        requestBaseInfo();
    }

    protected void onRequestBindPhoneFailed(Context context, String bindMobileToken, String verCode,
            VipAPIStatus status) {
        CpEvent.trig(CpConfig.event_prefix + "setphone", false);
        PaySupport.hideProgress(context);
        // On failure the page stays open and the entered values remain, so the user can retry.
        PaySupport.showError(context, status.getMessage());
    }

    protected void requestBindPhoneVerCode() {
        final String mobile = mMobile;
        final Context activity = this;
        PaySupport.showProgress(this);
        mWalletController.requestBindPhoneVerCode(this, mobile, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onRequestBindPhoneVerCodeSuccess(activity, mobile, result);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestBindPhoneVerCodeFailed(activity, mobile, status);
            }
        });
    }

    protected void onRequestBindPhoneVerCodeSuccess(Context context, String mobile, Object result) {
        // The result is cast to BindPhoneTokenInfo; the token stored here is what requestBindPhone
        // sends later.
        mBindPhoneTokenInfo = (BindPhoneTokenInfo) result;
        PaySupport.hideProgress(context);
        PaySupport.showTip(context,
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_send_success_toast));
    }

    protected void onRequestBindPhoneVerCodeFailed(Context context, String mobile,
            VipAPIStatus status) {
        PaySupport.hideProgress(context);
        PaySupport.showError(context, status.getMessage());
        //请求失败时停止倒计时并恢复发送按钮
        myCountDownTimer.cancel();
        // A cancelled CountDownTimer does not call onFinish by itself, so it is called here by
        // hand; without it the button would stay disabled with the countdown text.
        myCountDownTimer.onFinish();
    }

    protected void requestReBindPhone() {
        final String rebindMobileToken = (mReBindPhoneTokenInfo == null) ? null
                : mReBindPhoneTokenInfo.rebindMobileToken;
        final String verCode = mVerCode;
        final Context activity = this;
        PaySupport.showProgress(this);
        mWalletController.requestReBindPhone(this, rebindMobileToken, verCode, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onRequestReBindPhoneSuccess(activity, rebindMobileToken, verCode, result);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestReBindPhoneFailed(activity, rebindMobileToken, verCode, status);
            }
        });
    }

    protected void onRequestReBindPhoneSuccess(Context context, String rebindMobileToken,
            String verCode, Object result) {
        // Rebind events use the changephone key and first-time binding uses setphone; both record
        // success or failure as a boolean.
        CpEvent.trig(CpConfig.event_prefix + "changephone", true);
        PaySupport.hideProgress(context);
        PaySupport.showTip(context,
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_bind_phone_success));
        requestBaseInfo();
    }

    protected void onRequestReBindPhoneFailed(Context context, String rebindMobileToken,
            String verCode, VipAPIStatus status) {
        CpEvent.trig(CpConfig.event_prefix + "changephone", false);
        PaySupport.hideProgress(context);
        PaySupport.showError(context, status.getMessage());
    }

    protected void requestReBindPhoneVerCode() {
        final String mobile = mMobile;
        final Context activity = this;
        PaySupport.showProgress(this);
        mWalletController.requestReBindPhoneVerCode(this, mobile, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onRequestReBindPhoneVerCodeSuccess(activity, mobile, result);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestReBindPhoneVerCodeFailed(activity, mobile, status);
            }
        });
    }

    protected void onRequestReBindPhoneVerCodeSuccess(Context context, String mobile,
            Object result) {
        // Rebind counterpart: stores the ReBindPhoneTokenInfo whose token requestReBindPhone sends
        // with the code.
        mReBindPhoneTokenInfo = (ReBindPhoneTokenInfo) result;
        PaySupport.hideProgress(context);
        PaySupport.showTip(context,
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_send_success_toast));
    }

    protected void onRequestReBindPhoneVerCodeFailed(Context context, String mobile,
            VipAPIStatus status) {
        PaySupport.hideProgress(context);
        PaySupport.showError(context, status.getMessage());
        //请求失败时停止倒计时并恢复发送按钮
        myCountDownTimer.cancel();
        myCountDownTimer.onFinish();
    }

    /**
     * Shared by both modes after a successful bind or rebind; the result only leads on to password
     * setup or closing.
     */
    protected void requestBaseInfo() {
        final Context activity = this;
        PaySupport.showProgress(this);
        WalletCreator.getWalletController()
                .requestWalletBaseInfo(this, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onReqBaseInfoSuccess(activity, result);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        onReqBaseInfoFailed(activity, status);
                    }
                });
    }

    protected void onReqBaseInfoSuccess(Context context, Object result) {
        PaySupport.hideProgress(context);
        // Only first-time binding moves on to setting a pay password; rebinding just closes.
        if (!isRebind) {
            WalletCreator.getWalletFlow().enterSetPassword(context);
        }
        finish();
    }

    protected void onReqBaseInfoFailed(Context contex, VipAPIStatus status) {
        PaySupport.hideProgress(contex);
        PaySupport.showError(contex,
                contex.getString(R.string.wallet_bind_phone_getbaseinfo_failed));
        // The page closes even when the reload fails, after the error is shown; the bind request
        // itself had already succeeded.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trigCpPage();
    }

    protected String getCpPageName() {
        // Always non-empty here, so trigCpPage sends an event on each resume; its empty check
        // matters only if a subclass returns null or empty.
        return isRebind ? "verifynumber" : "bind_mobile_phone";
    }

    protected void trigCpPage() {
        String pageName = getCpPageName();
        if (pageName != null && pageName.length() != 0) {
            page = new CpPage(CpConfig.page_prefix + pageName);
            CpPage.enter(page);
        }
    }

    @Override
    public void onLeftClicked() {
        // Closes directly, without calling super and without a confirmation step.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so onTick does not update the button after the activity is
        // destroyed.
        myCountDownTimer.cancel();
    }

    //================================================================================
    // Inner Class
    //================================================================================
    protected class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division; for example, 42,700 ms remaining
            // displays 42.
            mSendSmsButton.setText(getString(R.string.wallet_verifysms_wait,
                    millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Also called directly by both failure hooks to restore the button's text and enabled
            // state.
            mSendSmsButton.setEnabled(true);
            mSendSmsButton.setText(R.string.wallet_edit_getsms);
        }
    }
}
