/*
 * Shows the withdraw description page by placing the fragment for SDK_WALLET_WITHDRAW_DESC into
 * the fragment container. startMe works from any Context and adds FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity. The fragment is added only when savedInstanceState is null, since
 * the fragment manager restores it otherwise, and the left title button finishes the activity.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;

/**
 * 我的钱包--提现说明
 */
public class WalletWithdrawDescActivity extends BaseActivity {

	public static void startMe(Context context) {
		context.startActivity(new Intent(context, WalletWithdrawDescActivity.class).addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_wallet_withdraw_desc;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			// Added only on first creation so a restored instance does not end up holding two
			// fragments.
			getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_WITHDRAW_DESC), "content").commit();
		}
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		finish();
	}
}
