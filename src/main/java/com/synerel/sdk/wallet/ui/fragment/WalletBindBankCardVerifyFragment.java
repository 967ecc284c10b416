/*
 * Sends an SMS verification code to the phone bound to the wallet, then submits the bank card
 * binding with the code the user entered. The card data collected on earlier steps comes from the
 * wallet controller as a shared parameter object. This page stores the code request's result and
 * the typed code in that object, then sends all of it in one bind request. A 60-second countdown
 * keeps the get-code button disabled between sends. finish() reports RESULT_OK only after a
 * successful bind and RESULT_CANCELED in every other case. A page view is recorded on each resume,
 * and the bind outcome is recorded as an event.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.control.callback.BindWithdrawCardVerifyParam;
import com.synerel.sdk.wallet.withdrawals.entity.BindCardVerifyCodeResultInfo;

/**
 * @description 验证银行卡，发送短信验证码
 */
public class WalletBindBankCardVerifyFragment extends BaseFragment implements OnClickListener {

    protected TextView mBoundPhone_TV;
    protected EditText mVerifyCode_TV;
    protected Button mGetVerifyCode_V;
    protected View mSubmit_V;

    protected BindWithdrawCardVerifyParam mBindWithdrawCardVerifyParam;

    protected MyCountDownTimer mTimer;
    /**
     * Set true only in onSubmitSuccess and reset at each submit; finish() reads it to decide
     * whether to report a cancel.
     */
    protected boolean mVerifySuccessFlag;

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_bind_bankcard_verify;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	trigCpPage();
    }
    
    /**
     * 获取页面cp值
     * @return 页面cp值
     */
    protected String getCpPageName() {
    	// Page name for the statistics page event; a null or empty return makes trigCpPage record
    	// nothing.
    	return "setbank_checkphone";
    };
    
    /**
     * 触发页面cp埋点
     */
    protected void trigCpPage() {
    	String pageName = getCpPageName();
    	if (pageName != null && pageName.length() != 0) {
    		// The statistics page prefix is put in front of the name, and the page is entered
    		// again on every resume, not only on first display.
    		CpPage page = new CpPage(CpConfig.page_prefix + pageName);
    		CpPage.enter(page);
    	}
    }

    @Override
    protected void initView(View rootView) {
    	mBoundPhone_TV = (TextView) rootView.findViewById(R.id.wallet_bind_bankcard_verify_phone_num_tv);
    	mVerifyCode_TV = (EditText) rootView.findViewById(R.id.wallet_bind_bankcard_verify_code_et);
        mGetVerifyCode_V = (Button) rootView.findViewById(R.id.wallet_bind_bankcard_verify_getcode_v);
        mSubmit_V = rootView.findViewById(R.id.wallet_bind_bankcard_verify_sumbit_v);
    }

    @Override
    protected void initListener() {
    	mGetVerifyCode_V.setOnClickListener(this);
        mSubmit_V.setOnClickListener(this);
        
        mVerifyCode_TV.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any character, even a space, enables submit; checkInput trims later and rejects
				// a code made only of spaces.
				if(s.toString().length()>0){
					mSubmit_V.setEnabled(true);
				}else{
					mSubmit_V.setEnabled(false);
				}	
			}
		});
        
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mBindWithdrawCardVerifyParam = WalletCreator.getWalletController().getBindWithdrawCardVerifyParam();
        if (mBindWithdrawCardVerifyParam == null) {
            // The timer is never created on this path, which is why onDestroy checks it for null.
            finish();
        } else {
        	String bindPhone=WalletCreator.getWalletController().getBindPhone();
        	// The bound phone number is shown through StringHelper.replacePhoneStr rather than in
        	// raw form.
        	mBoundPhone_TV.setText(StringHelper.replacePhoneStr(bindPhone));
        	// Counts down 60000 ms in 1000 ms steps, so the button label walks from about 59
        	// seconds down before onFinish enables it again.
        	mTimer = new MyCountDownTimer(60000, 1 * 1000);
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v == mSubmit_V) {
        	onSubmitClicked();
        } else if (v == mGetVerifyCode_V) {
        	onGetVerifyCodeClicked();
        }
    }
    
    /**
     * 验证码按钮点击
     */
    protected void onGetVerifyCodeClicked() {
    	//开始倒计时
    	mTimer.start();
    	//按钮不能再点击
    	mGetVerifyCode_V.setEnabled(false);
    	
    	final Context context = getActivity();
    	//显示网络请求
    	PaySupport.showProgress(context);
    	
    	WalletCreator.getWalletController().getSendBindCardVerifyCode(context, new VipAPICallback() {
			@Override
			public void onSuccess(Object result) {
				//结束网络请求
				PaySupport.hideProgress(context);
				
				onGetVerifyCodeClickedSuccess(context,result);
      	 	}

			@Override
			public void onFailed(VipAPIStatus error) {
				//结束网络请求
				PaySupport.hideProgress(context);
				
				onGetVerifyCodeClickedFailed(context,error);
			}
		});
    }
    
    /**
     * 验证码请求成功的回调
     * @param context
     * @param result
     */
    protected void onGetVerifyCodeClickedSuccess(Context context,Object result) {
    	//请求成功，发送短信验证码成功
    	PaySupport.showTip(context, 
    			context.getString(R.string.wallet_bind_bankcard_verify_code_send_success_tip));
    	// Keeping the result in the shared param is what lets checkInput pass and gives doSubmit
    	// its mobile check token.
    	mBindWithdrawCardVerifyParam.verify = (BindCardVerifyCodeResultInfo)result;
    }
    
    /**
     * 验证码请求失败的回调
     * @param context
     * @param error
     */
    protected void onGetVerifyCodeClickedFailed(Context context,VipAPIStatus error) {
    	//请求失败,失败原因弹出提示
    	PaySupport.showError(context, error.getMessage());
    	// Cancelling alone would not restore the button, so onFinish is called by hand to enable
    	// it and reset its label at once after a failed send.
    	mTimer.cancel();
    	mTimer.onFinish();
    }
    
    /**
     * 绑定银行卡按钮点击
     */
    protected void onSubmitClicked() {
        // Cleared at each try, so a repeat submit cannot inherit an earlier success.
        mVerifySuccessFlag = false;
        if (checkInput()) {
            doSubmit();
        }
    }
    
    /**
     * 检查用户输入的信息
     * @return true表示用户输入的信息没有问题，false则有问题
     */
    protected boolean checkInput() {
        boolean checkResult = false;

        // Cleared first, so a failed check never leaves an older typed code in the shared param.
        mBindWithdrawCardVerifyParam.inputVerifyCode = null;

        Context context = getActivity();
        // A code must have been requested successfully in this visit; otherwise the user is told
        // to request one first.
        if (mBindWithdrawCardVerifyParam.verify == null) {
            PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_verify_unsendcode_error));
        } else {
            String inputVerifyCode = mVerifyCode_TV.getText().toString().trim();
            if (TextUtils.isEmpty(inputVerifyCode)) {
                PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_verify_nocode_error));
            } else {
                mBindWithdrawCardVerifyParam.inputVerifyCode = inputVerifyCode;
                checkResult = true;
            }
        }

        // True only when a code was sent and the trimmed input is non-empty; inputVerifyCode is
        // set only in that case.
        return checkResult;
    }
    
    /**
     * 进行提交操作
     */
    protected void doSubmit() {
        //提交按钮不可点击
        mSubmit_V.setEnabled(false);
        
        final Context context = getActivity();
        //显示网络请求
        PaySupport.showProgress(context);

        // Uses province, city, bank type, branch and card number from earlier steps together with
        // the token from the code request and the typed code.
        WalletCreator.getWalletController().requestBindBankCard(context,
                mBindWithdrawCardVerifyParam.userName,
                mBindWithdrawCardVerifyParam.province.areaCode,
                mBindWithdrawCardVerifyParam.city.cityCode,
                mBindWithdrawCardVerifyParam.bankType.bankCode,
                mBindWithdrawCardVerifyParam.inputVerifyCode,
                mBindWithdrawCardVerifyParam.verify.checkMobileToken,
                mBindWithdrawCardVerifyParam.branchBank.branchCode,
                mBindWithdrawCardVerifyParam.cardNum,
                mBindWithdrawCardVerifyParam.branchBank.branchName,
                new VipAPICallback() {
					@Override
					public void onSuccess(Object result) {
						//结束网络请求
						PaySupport.hideProgress(context);
						
						onSubmitSuccess(context, result);
					}

					@Override
					public void onFailed(VipAPIStatus error) {
						//结束网络请求
						PaySupport.hideProgress(context);
						//提交按钮恢复可点击
				        mSubmit_V.setEnabled(true);
						
						onSubmitFailed(context, error);
					}
				});
    }
    
    /**
     * 绑定银行卡成功
     * @param context
     * @param result
     */
    protected void onSubmitSuccess(Context context, Object result) {
    	// Records the bind outcome as an event; success logs true here and failure logs false in
    	// onSubmitFailed.
    	CpEvent.trig(CpConfig.event_prefix + "setbank", true);
    	// 绑定提现银行卡成功
        PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_verify_submit_success));

        //绑定成功标志
        mVerifySuccessFlag = true;
        // The flag is set before this call and before finish, so finish does not overwrite
        // RESULT_OK with RESULT_CANCELED.
        setResult(Activity.RESULT_OK);
        //finish绑定银行卡页面
        finish();
    }
    
    /**
     * 绑定银行卡失败
     * @param context
     * @param error
     */
    protected void onSubmitFailed(Context context, VipAPIStatus error) {
    	CpEvent.trig(CpConfig.event_prefix + "setbank", false);
    	// 绑定提现银行卡失败
        PaySupport.showError(context, error.getMessage());
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    public void finish() {
        // Any exit without a successful bind, such as the back button or a missing param, reports
        // RESULT_CANCELED to the caller.
        if (mVerifySuccessFlag == false) {
            setResult(Activity.RESULT_CANCELED);
        }

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            // Stops the countdown so its ticks do not touch the button after the view is gone; the
            // controller's verify cache is then cleared for the next binding.
            mTimer.cancel();
        }
        WalletCreator.getWalletController().clearBindWithdrawCardVerifyCache();
    }

    public void setResult(int resultCode) {
        if (getActivity() != null) {
            getActivity().setResult(resultCode);
        }
    }
    
    /**
     * 验证码按钮的定时器
     */
    protected class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// millisUntilFinished is divided by 1000 with integer division, so 59400 ms shows as
			// 59 seconds.
			mGetVerifyCode_V.setText(getString(R.string.wallet_bind_bankcard_verify_code_btn_wait_label,
					(millisUntilFinished / 1000)));
		}
		
		@Override
		public void onFinish() {
			//恢复原来的状态可以发送验证码
			mGetVerifyCode_V.setEnabled(true);
			// Sets the button back to its normal label; it runs both at the end of the countdown
			// and by hand after a failed send.
			mGetVerifyCode_V.setText(R.string.wallet_bind_bankcard_verify_code_btn_label);
		}
	}
}
