/*
 * Hosts the V2 bank-card binding form in a single fragment container and forwards back presses and
 * two kinds of activity result to it. The fragment is made by the creator factory on a first start
 * and found again by its "content" tag after a restore. This screen itself is started without a
 * request code, so nothing is returned to its caller.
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
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankcardV2Fragment;

/**
 * 绑定银行卡（新版，开户支行在单独页面选择）
 */
public class WalletBindBankCardV2Activity extends BaseActivity {

    protected WalletBindBankcardV2Fragment mFragment;

    public static void startMe(Context context) {
        // A flag value of 0 adds nothing when started from an Activity, while any other Context
        // needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, WalletBindBankCardV2Activity.class)
                .addFlags(
                        context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK
                ));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_wallet_bind_bankcard;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reuses the fragment the manager restored, so a second copy is not added over it.
        if (savedInstanceState != null) {
            mFragment = (WalletBindBankcardV2Fragment) getSupportFragmentManager().findFragmentByTag("content");
            if (mFragment != null) {
                return;
            }
        }
        // The cast holds only while the factory returns this fragment class for
        // SDK_WALLET_BIND_BANKCARD_V2.
        mFragment = (WalletBindBankcardV2Fragment)
                PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_BIND_BANKCARD_V2);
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
     * Back asks the fragment, which confirms before leaving.
     */
    @Override
    public void onLeftClicked() {
        mFragment.onLeftClicked();
    }

    @Override
    public void onBackPressed() {
        mFragment.onLeftClicked();
    }

    /**
     * The verify and choose-branch screens are started from this activity, so their results
     * arrive here and are handed to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are dropped and not passed to super, so the fragment sees only these
        // two.
        if (requestCode == IWalletFlow.REQ_BIND_BANKCARD_VERIFY
                || requestCode == IWalletFlow.REQ_BIND_BANKCARD_CHOOSE_BRANCH) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
