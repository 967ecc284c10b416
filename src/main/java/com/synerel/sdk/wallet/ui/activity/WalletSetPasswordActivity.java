/*
 * Lets the user set or change the wallet payment password once an SMS verification code is
 * entered. initView reads the change flag and finds the views, and initListener attaches text
 * watchers that call submitState to enable the save button. initData shows the masked bound phone
 * number and creates the 60-second resend timer. Clicking get code starts the timer and requests a
 * code. Submit runs checkInput, then sends the MD5 of the password with the code to the wallet
 * controller. Callbacks hide the progress, record an analytics event and close the screen on
 * success, while back and the left title button ask for confirmation first.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletSetPasswordActivity extends BaseActivity implements View.OnClickListener {

	protected EditText phoneVerifyCodeEditText;
	protected Button mSaveButton;
	protected EditText mPassWordEditText;
	protected ImageView mClearPasswordButton;
	protected Button getVerifyCodeButton;

	/**
	 * mPassword is refreshed by the password watcher and mVerifyCode by submitState, so both hold
	 * the latest field text when submit is clicked.
	 */
	protected String mPassword;
	protected String mVerifyCode;

	protected String TITLE;
	/**
	 * 手机号码显示
	 */
	protected TextView phoneNumTextView;

	/**
	 * Created in initData, so it exists before the get-code button can be clicked; onDestroy
	 * cancels it.
	 */
	protected MyCountDownTimer timer;

	public static final String KEY_IS_CHANGE_PASSWORD = "change_password";

	/**
	 * Selects the title, exit prompt text, analytics event and page name; false means set-password
	 * mode.
	 */
	protected boolean isChangePassword = false;

	@Override
	protected int provideLayoutResId() {
		return R.layout.wallet_set_password_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// A missing extra defaults to false, i.e. setting a new password.
		isChangePassword = getIntent().getBooleanExtra(KEY_IS_CHANGE_PASSWORD, false);

		mSaveButton = (Button) findViewById(R.id.wallet_password_submit);
		phoneNumTextView = (TextView) findViewById(R.id.wallet_editbinding_num);
		phoneVerifyCodeEditText = (EditText) findViewById(R.id.wallet_editbinding_smscode);
		getVerifyCodeButton = (Button) findViewById(R.id.wallet_editbinding_get);
		mPassWordEditText = (EditText) findViewById(R.id.wallet_password_one);
		// Runs once the two edit texts are found and before any listener exists, so the save
		// button starts disabled while both fields are empty.
		submitState();
		mClearPasswordButton = (ImageView) findViewById(R.id.deletepassword);
	}

	@Override
	protected void initListener() {
		mSaveButton.setOnClickListener(this);
		getVerifyCodeButton.setOnClickListener(this);
		mClearPasswordButton.setOnClickListener(this);

		mPassWordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps mPassword equal to the field text; the clear icon is visible only while
				// there is text to clear.
				mPassword = s.toString();
				if (mPassword.length() > 0) {
					mClearPasswordButton.setVisibility(View.VISIBLE);
				} else {
					mClearPasswordButton.setVisibility(View.GONE);
				}
				submitState();
			}
		});

		phoneVerifyCodeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only recomputes the button state; submitState itself copies the code into
				// mVerifyCode.
				submitState();
			}
		});
	}

	@Override
	protected void initSDKTitleBar() {
		if (isChangePassword) {
			TITLE = getString(R.string.pay_ali_pay_sdk_title_change_pwd);
		} else {
			TITLE = getString(R.string.pay_ali_pay_sdk_title_set_pwd);
		}
		if (hasSDKTitleBar()) {
			getSDKTitleBar().setTitle(TITLE);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The bound phone number is masked by StringHelper.replacePhoneStr and inserted into the
		// formatted hint text.
		phoneNumTextView.setText(String.format(getResources().getString(R.string.wallet_verify_mobile_text),
				StringHelper.replacePhoneStr(WalletCreator.getWalletController().getBindPhone())));
		// 60000 ms total with 1000 ms ticks; each tick shows the whole seconds left, e.g. 45000 ms
		// left shows 45.
		timer = new MyCountDownTimer(60000, 1000);
	}

	@Override
	public void onLeftClicked() {
		if (isChangePassword) {
			showExitDialog(getString(R.string.pay_ali_pay_sdk_pwd_left_tip));
		} else {
			showExitDialog(getString(R.string.pay_ali_pay_sdk_pwd_exit_tip));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.wallet_password_submit) {
			if (checkInput()) {
				if (isChangePassword) {
					changePassword();
				} else {
					setPassword();
				}
			}
		} else if (id == R.id.deletepassword) {
			mPassWordEditText.setText("");
		} else if (id == R.id.wallet_editbinding_get) {
			// The button is disabled and the countdown started before the request;
			// onSendVerifyCodeFailed re-enables it if sending fails.
			timer.start();
			getVerifyCodeButton.setEnabled(false);
			if (isChangePassword) {
				sendSetPasswordVerifyCode();
			} else {
				sendSetPasswordVerifyCode();
			}
		}
	}

	/**
	 * 设置密码验证码
	 */
	protected void sendSetPasswordVerifyCode() {
		PaySupport.showProgress(this);
		WalletCreator.getWalletController().getSetPasswordVerifyCode(new VipAPICallback() {

			@Override
			public void onSuccess(Object responseObj) {
				onSendVerifyCodeSuccess(responseObj);
			}

			@Override
			public void onFailed(VipAPIStatus apiStatus) {
				onSendVerifyCodeFailed(apiStatus);
			}

		});
	}

	/**
	 * 修改密码验证码
	 */
	protected void sendChangePasswordVerifyCode() {
		PaySupport.showProgress(this);
		WalletCreator.getWalletController().getChangePasswordVerifyCode(new VipAPICallback() {

			@Override
			public void onSuccess(Object responseObj) {
				onSendVerifyCodeSuccess(responseObj);
			}

			@Override
			public void onFailed(VipAPIStatus apiStatus) {
				onSendVerifyCodeFailed(apiStatus);
			}

		});
	}

	/**
	 * 设置支付密码
	 */
	protected void setPassword() {
		PaySupport.showProgress(this);
		// Only the MD5 digest of the password's default-charset bytes is sent, together with the
		// code last read by submitState.
		WalletCreator.getWalletController().setPassword(Md5Util.makeMd5Sum(new String(mPassword).getBytes()), mVerifyCode, new VipAPICallback() {
			@Override
			public void onSuccess(Object responseObj) {
				// The analytics event carries the success flag; the screen closes only on success,
				// and on failure it stays open showing the server message.
				CpEvent.trig(CpConfig.event_prefix + "setpwd_pay", true);
				PaySupport.hideProgress(WalletSetPasswordActivity.this);
				PaySupport.showTip(WalletSetPasswordActivity.this, "设置密码成功");
				finish();
			}

			@Override
			public void onFailed(VipAPIStatus apiStatus) {
				CpEvent.trig(CpConfig.event_prefix + "setpwd_pay", false);
				PaySupport.hideProgress(WalletSetPasswordActivity.this);
				PaySupport.showError(WalletSetPasswordActivity.this, apiStatus.getMessage());
			}

		});
	}

	/**
	 * 修改支付密码
	 */
	protected void changePassword() {
		PaySupport.showProgress(this);
		WalletCreator.getWalletController().setPassword(Md5Util.makeMd5Sum(new String(mPassword).getBytes()), mVerifyCode, new VipAPICallback() {
			@Override
			public void onSuccess(Object responseObj) {
				CpEvent.trig(CpConfig.event_prefix + "resetpwd_pay", true);
				PaySupport.hideProgress(WalletSetPasswordActivity.this);
				PaySupport.showTip(WalletSetPasswordActivity.this, getString(R.string.pay_ali_pay_sdk_change_pwd_success_toast));
				finish();
			}

			@Override
			public void onFailed(VipAPIStatus apiStatus) {
				CpEvent.trig(CpConfig.event_prefix + "resetpwd_pay", false);
				PaySupport.hideProgress(WalletSetPasswordActivity.this);
				PaySupport.showError(WalletSetPasswordActivity.this, apiStatus.getMessage());
			}

		});
	}

	/**
	 * 验证码发送成功
	 */
	protected void onSendVerifyCodeSuccess(Object responseObj) {
		// Hides the progress shown by the send method before telling the user the code was sent.
		PaySupport.hideProgress(this);
		PaySupport.showTip(this, getString(R.string.pay_ali_pay_verify_code_send_success_toast));
	}

	/**
	 * 验证码发送失败
	 */
	protected void onSendVerifyCodeFailed(VipAPIStatus apiStatus) {
		PaySupport.hideProgress(this);
		PaySupport.showError(this, apiStatus.getMessage());
		// CountDownTimer.cancel does not call onFinish, so it is called directly to re-enable the
		// button and restore its label at once.
		timer.cancel();
		timer.onFinish();
	}

	/**
	 * 退出对话框
	 */
	protected void showExitDialog(String content) {
		// Confirming closes the activity; the cancel button has no listener, so the activity stays
		// open.
		new CustomDialogBuilder(this).text(content).rightBtn(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).leftBtn(getString(R.string.cancel), null).build().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true so the screen closes only through the dialog; other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isChangePassword) {
				showExitDialog(getString(R.string.pay_ali_pay_sdk_pwd_left_tip));
			} else {
				showExitDialog(getString(R.string.pay_ali_pay_sdk_pwd_exit_tip));
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 密码校验规则：6~20位，须同时包含字母和数字
	 * 
	 * @return 密码不合法时会有提示。
	 */
	protected boolean checkInput() {
		// The password format is checked first with its own tip; the || short-circuits, so the
		// login-password comparison runs only when the code is non-empty.
		if (!checkPassword(mPassword)) {
			PaySupport.showTip(getApplicationContext(), getString(R.string.pay_ali_pay_validate_pwd_toast));
			return false;
		}
		if (!checkVerifyCode(phoneVerifyCodeEditText.getText().toString()) || !checkWalletPwdWithLoginPwd()) {
			return false;
		}
		return true;
	}

	/**
	 * 支付密码不能与登录密码相同
	 */
	protected boolean checkWalletPwdWithLoginPwd() {
		// True only when the password is non-empty and differs from the controller's login
		// password; an empty or equal password returns false.
		if (!TextUtils.isEmpty(mPassword) && !mPassword.equals(WalletCreator.getWalletController().getLoginPassword())) {
			return true;
		}
		return false;
	}

	protected void submitState() {
		String newPassWord = mPassWordEditText.getText().toString();
		mVerifyCode = phoneVerifyCodeEditText.getText().toString();
		// Only emptiness is checked here; format and other rules wait for checkInput on submit.
		if (!TextUtils.isEmpty(newPassWord) && !TextUtils.isEmpty(mVerifyCode)) {
			mSaveButton.setEnabled(true);
		} else {
			mSaveButton.setEnabled(false);
		}
	}

	protected boolean checkVerifyCode(String verifyCode) {
		if (TextUtils.isEmpty(verifyCode)) {
			PaySupport.showTip(this, "验证码不能为空");
			return false;
		}
		return true;
	}

	protected boolean checkPassword(String password) {
		boolean flag = false;
		try {
			// A null password leaves flag false and fails the check.
			if (password != null) {

				// 6 to 20 ASCII letters or digits, and the lookaheads reject all-digit or
				// all-letter input: "abc123" passes, while "123456", "abcdef", "ab12" and
				// "abc_123" fail.
				Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
				Matcher m = p.matcher(password);
				flag = m.matches();
			}
		} catch (Exception e) {
			flag = false;
		}

		return flag;
	}

	//--------------------cp----------------------

	@Override
	protected void onResume() {
		super.onResume();
		// A page-enter record is made on every resume, not only the first.
		trigCpPage();
	}

	protected String getCpPageName() {
		return isChangePassword ? "resetpwd_pay" : "setpwd_pay";
	}

	protected void trigCpPage() {
		String cpPageName = getCpPageName();
		// Subclasses overriding getCpPageName can return null or empty to skip page tracking.
		if (cpPageName == null || cpPageName.length() == 0) {
			return;
		}

		// Stores the page in the page field, which this class does not declare.
		page = new CpPage(CpConfig.page_prefix + cpPageName);
		CpPage.enter(page);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the timer is only created in initData.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Inner, non-static class so its callbacks can update getVerifyCodeButton directly.
	 */
	protected class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 59500 ms left shows 59.
			getVerifyCodeButton.setText(getString(R.string.wallet_verifysms_wait, millisUntilFinished / 1000));

		}

		@Override
		public void onFinish() {
			getVerifyCodeButton.setEnabled(true);
			getVerifyCodeButton.setText(R.string.wallet_edit_getsms);
		}
	}
}
