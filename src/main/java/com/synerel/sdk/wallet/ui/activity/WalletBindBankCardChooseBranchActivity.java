/*
 * Hosts the branch-choosing fragment in one container and passes both the title bar's back and the
 * system back to it. When startMe gets a Context that is not an Activity, it starts a plain new
 * task and no result comes back. The fragment is created once, then found again by its "content"
 * tag after a restore.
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
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankCardChooseBranchFragment;

/**
 * 绑定银行卡--选择开户支行
 */
public class WalletBindBankCardChooseBranchActivity extends BaseActivity {

    protected WalletBindBankCardChooseBranchFragment mFragment;

    /**
     * Started for a result from an Activity; the chosen branch comes back under
     * REQ_BIND_BANKCARD_CHOOSE_BRANCH with the extra EXTRA_BIND_BANKCARD_CHOSEN_BRANCH.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, WalletBindBankCardChooseBranchActivity.class);
        // Only an Activity can receive a result. Any other Context also needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity at all, so that path gets no branch back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, IWalletFlow.REQ_BIND_BANKCARD_CHOOSE_BRANCH);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_wallet_bind_bankcard_choose_branch;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After a restore the fragment manager has already re-added the old fragment, and reusing
        // it by tag avoids stacking a second copy in the container.
        if (savedInstanceState != null) {
            mFragment = (WalletBindBankCardChooseBranchFragment) getSupportFragmentManager().findFragmentByTag("content");
            if (mFragment != null) {
                return;
            }
        }
        // The cast holds only while the creator factory returns this class for
        // SDK_WALLET_BIND_BANKCARD_CHOOSE_BRANCH.
        mFragment = (WalletBindBankCardChooseBranchFragment)
                PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_BIND_BANKCARD_CHOOSE_BRANCH);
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
     * The fragment closes the keyboard before finishing.
     */
    @Override
    public void onLeftClicked() {
        mFragment.onLeftClicked();
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the title bar, so the fragment alone decides how the
        // screen closes.
        mFragment.onLeftClicked();
    }
}
