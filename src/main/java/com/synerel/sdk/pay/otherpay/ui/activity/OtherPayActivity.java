/*
 * Base screen that runs the current OtherPayExecutor. initData fetches the executor, registers
 * this activity as its UI callback and calls execute. Any callback from the executor finishes the
 * page, and onDestroy unregisters it. The layout and view hooks are empty here for subclasses to
 * fill.
 */
package com.synerel.sdk.pay.otherpay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.otherpay.CallbackForUI;
import com.synerel.sdk.pay.otherpay.OtherPayExecutor;

public class OtherPayActivity extends BaseActivity implements CallbackForUI{

	protected OtherPayExecutor mExecutor;
	/**
	 * Becomes true once execute has been called; AliPayActivity uses it to block the back key.
	 */
	protected boolean mIsExecuted;

	public static void startMe(Context context){
		Intent it = new Intent(context, OtherPayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}

	@Override
	protected int provideLayoutResId() {
		return 0;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mExecutor = OtherPayExecutor.getCurrentOtherPayExecutor();
		if (mExecutor == null) {
			// With no current executor there is nothing to run, so the page closes at once.
			finish();
		} else {
			mExecutor.bindCallbackForUI(this);
			executeOtherPay();
		}
	}

	protected void executeOtherPay() {
		mIsExecuted = true;
		mExecutor.execute();
	}

	@Override
	public boolean canFragmentControlSDKTitleBar() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		doOnDestroy();
	}

	protected void doOnDestroy(){
		if (mExecutor != null) {
			// Unbinding keeps the executor from calling back into a destroyed activity.
			mExecutor.bindCallbackForUI(null);
		}
	}

	@Override
	public void onPayExecutorCallback(){
		finish();
	}
}
