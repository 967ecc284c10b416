/*
 * Hosts the bank-card binding fragment and hands it control of leaving and of one activity result.
 * The fragment is created once and reused after recreation. The back key and the title-bar left
 * button both call its onLeftClicked, so the fragment decides whether and how the page closes.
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
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankcardFragment;

/**
 * 绑定银行卡
 */
public class WalletBindBankCardActivity extends BaseActivity {

    protected WalletBindBankcardFragment mFragment;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, which Android requires when
     * starting an activity from one.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, WalletBindBankCardActivity.class)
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
        // After recreation the tagged fragment is looked up; a new one is created and added only
        // when none is found, so at most one sits in the container.
        if (savedInstanceState != null) {
            mFragment = (WalletBindBankcardFragment) getSupportFragmentManager().findFragmentByTag("content");
        }
        if (mFragment == null) {
            mFragment = (WalletBindBankcardFragment)
                    PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_BIND_BANKCARD);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.sdk_activity_fragment_container, mFragment, "content")
                    .commit();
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
        mFragment.onLeftClicked();
    }

    @Override
    public void onBackPressed() {
        mFragment.onLeftClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 仅将请求码为1的结果转交给fragment
        if (requestCode == 1) {
            // The fragment receives the request code, result code and intent unchanged.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
