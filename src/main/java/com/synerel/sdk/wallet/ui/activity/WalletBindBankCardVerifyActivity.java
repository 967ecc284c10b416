/*
 * Hosts the SMS verification fragment for a bank-card bind and sends back presses to it. startMe
 * opens it for a result when given an Activity, and a plain new task otherwise, in which case no
 * caller hears the outcome. The fragment is made once by the creator factory and reused by its
 * "content" tag after a restore.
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
import com.synerel.sdk.wallet.control.flow.IWalletFlow;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankCardVerifyFragment;

/**
 * 绑定银行卡--短信验证
 */
public class WalletBindBankCardVerifyActivity extends BaseActivity {

    protected WalletBindBankCardVerifyFragment mFragment;

    /**
     * Started for a result from an Activity, so the bind form learns of a successful bind
     * (RESULT_OK under REQ_BIND_BANKCARD_VERIFY) and closes too.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, WalletBindBankCardVerifyActivity.class);
        // Only an Activity caller can receive the RESULT_OK. A non-Activity context also needs
        // FLAG_ACTIVITY_NEW_TASK to start the screen.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, IWalletFlow.REQ_BIND_BANKCARD_VERIFY);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_wallet_bind_bankcard_verify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After a restore the manager has re-added the old fragment, and taking it by tag avoids a
        // duplicate in the container.
        if (savedInstanceState != null) {
            mFragment = (WalletBindBankCardVerifyFragment) getSupportFragmentManager().findFragmentByTag("content");
            if (mFragment != null) {
                return;
            }
        }
        // The cast depends on the factory returning this class for
        // SDK_WALLET_BIND_BANKCARD_VERIFY.
        mFragment = (WalletBindBankCardVerifyFragment)
                PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_BIND_BANKCARD_VERIFY);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.sdk_activity_fragment_container, mFragment, "content")
                .commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * The fragment finishes the activity and sets the result.
     */
    @Override
    public void onLeftClicked() {
        mFragment.onLeftClicked();
    }

    @Override
    public void onBackPressed() {
        // System back goes the same way as the title bar, so the fragment decides the result in
        // both cases.
        mFragment.onLeftClicked();
    }
}
