/*
 * Verifies the currently bound phone before the number is changed. Asking for a code starts a
 * 60-second countdown that keeps the send button disabled, then requests a code through the
 * controller. The token from that answer is kept and sent back with the typed code on submit. On
 * success the flow moves on to binding the new phone and this screen closes, and a failed send
 * ends the countdown at once so the user can ask again.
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
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.entity.CheckRebindPhoneTokenInfo;

/**
 * 更换绑定手机第一步：向当前绑定的手机发送验证码并校验，通过后进入绑定新手机。
 */
public class WalletCheckCurrentPhoneActivity extends BaseActivity implements View.OnClickListener {

    protected TextView mPhoneNumTextView;
    protected EditText mVerifyEditText;
    protected Button mSendSmsButton;
    protected View mSubmitButton;

    protected WalletController mWalletController;

    /**
     * Token from the last successful send. It is null before any send, while a new send is
     * pending, and after a failed one.
     */
    protected CheckRebindPhoneTokenInfo mCheckTokenInfo;

    protected MyCountDownTimer myCountDownTimer;

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_checkphone_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPhoneNumTextView = (TextView) findViewById(R.id.wallet_editbinding_num);
        mVerifyEditText = (EditText) findViewById(R.id.wallet_editbinding_smscode);
        mSendSmsButton = (Button) findViewById(R.id.wallet_editbinding_get);
        mSubmitButton = findViewById(R.id.wallet_editbinding_sumbit);
        // Submit stays disabled until the code field holds text, and the text watcher keeps it in
        // step.
        mSubmitButton.setEnabled(false);
        // 60 000 ms in total with a 1 000 ms tick. Each tick shows whole seconds left, for example
        // 59 500 ms shows 59.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
    }

    @Override
    protected void initListener() {
        mSendSmsButton.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mVerifyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces alone also enable the button, which is why onSubmitClicked trims and
                // checks again.
                mSubmitButton.setEnabled(s.length() > 0);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mWalletController = WalletCreator.getWalletController();
        mPhoneNumTextView.setText(String.format(getString(R.string.wallet_verify_mobile_text),
                StringHelper.replacePhoneStr(mWalletController.getBindPhone())));
    }

    @Override
    public void onClick(View v) {
        if (v == mSendSmsButton) {
            onSendSmsClicked();
        } else if (v == mSubmitButton) {
            onSubmitClicked();
        }
    }

    protected void onSendSmsClicked() {
        // The countdown and the disable happen before the request answers, so a second tap cannot
        // send again. Only onFinish re-enables the button.
        myCountDownTimer.start();
        mSendSmsButton.setEnabled(false);
        // A code sent earlier is no longer valid once a new one is asked for.
        mCheckTokenInfo = null;

        final Context activity = this;
        PaySupport.showProgress(this);
        mWalletController.requestCheckReBindPhoneVerCode(this, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast without a check, so the controller must deliver a
                // CheckRebindPhoneTokenInfo here.
                mCheckTokenInfo = (CheckRebindPhoneTokenInfo) result;
                PaySupport.hideProgress(activity);
                PaySupport.showTip(activity, getString(R.string.pay_ali_pay_send_success_toast));
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                PaySupport.hideProgress(activity);
                PaySupport.showError(activity, status.getMessage());
                myCountDownTimer.cancel();
                // cancel() stops the ticks without calling onFinish, so onFinish is called
                // directly to re-enable the button and restore its label.
                myCountDownTimer.onFinish();
            }
        });
    }

    protected void onSubmitClicked() {
        String verCode = mVerifyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verCode)) {
            PaySupport.showError(this, getString(R.string.wallet_edit_entersms_null_error));
            return;
        }
        // With no token, because nothing was sent yet or the send failed, the request still goes
        // out with null, and the controller decides the outcome.
        final String checkMobileToken = (mCheckTokenInfo == null) ? null : mCheckTokenInfo.checkMobileToken;

        final Context activity = this;
        PaySupport.showProgress(this);
        mWalletController.requestCheckReBindPhone(this, verCode, checkMobileToken, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                PaySupport.hideProgress(activity);
                // The current phone is verified: go on to bind the new number.
                WalletCreator.getWalletFlow().enterSetRebindPhone(activity);
                // Finished after the next step is started, so back from that screen does not
                // return here.
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                PaySupport.hideProgress(activity);
                PaySupport.showError(activity, status.getMessage());
            }
        });
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer touch this screen's button after it is
        // destroyed.
        myCountDownTimer.cancel();
    }

    /**
     * Drives the send button: each tick rewrites its label with the seconds left, and the finish
     * enables it again with the normal label.
     */
    protected class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mSendSmsButton.setText(getString(R.string.wallet_verifysms_wait, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mSendSmsButton.setEnabled(true);
            mSendSmsButton.setText(R.string.wallet_edit_getsms);
        }
    }
}
