/*
 * Builds payment-selection and wallet screens with the same pattern as FragmentCreator.
 * creatorFragment maps eleven SDKFragmentType constants to fresh fragments and returns null for
 * the rest, while a built-in instance and a replaceable active creator live in static fields. This
 * class keeps its own holder, so replacing its creator leaves FragmentCreator untouched, and the
 * reverse is also true. Its getFragment differs by returning a generic type, which lets callers
 * assign the result straight to a specific fragment class.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;
import com.synerel.sdk.pay.ui.fragment.SelectPayTypeFragment;
import com.synerel.sdk.wallet.ui.fragment.CheckLoginPasswordFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankCardChooseBranchFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankCardVerifyFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankcardFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankcardV2Fragment;
import com.synerel.sdk.wallet.ui.fragment.WalletPayFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletWithdrawDescFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletWithdrawDetailFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletWithdrawFragment;

public class PayFragmentCreator implements ISDKFragmentCreator {
    private static ISDKFragmentCreator defaultFragmentCreator = new PayFragmentCreator();
    private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;

    @Override
    public Fragment creatorFragment(SDKFragmentType type) {
        BaseFragment result = null;

        switch (type) {
            case SDK_PayTypeSelectFragment: {
                result = new PayTypeSelectFragment();
                break;
            }
            case SDK_SelectPayTypeFragment: {
                result = new SelectPayTypeFragment();
                break;
            }
            case SDK_WALLET_WITHDRAW: {
                result = new WalletWithdrawFragment();
                break;
            }
            case SDK_WALLET_WITHDRAW_DESC: {
                result = new WalletWithdrawDescFragment();
                break;
            }
            case SDK_WALLET_WITHDRAW_DETAIL: {
                result = new WalletWithdrawDetailFragment();
                break;
            }
            case SDK_WALLET_BIND_BANKCARD: {
                result = new WalletBindBankcardFragment();
                break;
            }
            case SDK_WALLET_BIND_BANKCARD_V2: {
                result = new WalletBindBankcardV2Fragment();
                break;
            }
            case SDK_WALLET_BIND_BANKCARD_VERIFY: {
                result = new WalletBindBankCardVerifyFragment();
                break;
            }
            case SDK_WALLET_BIND_BANKCARD_CHOOSE_BRANCH: {
                result = new WalletBindBankCardChooseBranchFragment();
                break;
            }
            case SDK_WALLET_PAY: {
                result = new WalletPayFragment();
                break;
            }
            case SDK_WALLET_CHECK_LOGIN: {
                result = new CheckLoginPasswordFragment();
                break;
            }
            default:
                break;
        }

        return result;
    }

    public static final ISDKFragmentCreator getFragmentCreator() {
        return iSDKFragmentCreator;
    }

    /**
     * A null creator is ignored and the current one stays active.
     */
    public static void setFragmentCreator(ISDKFragmentCreator defaultCreator) {
        if (defaultCreator != null) {
            iSDKFragmentCreator = defaultCreator;
        }
        return;
    }

    /**
     * The cast at the end is unchecked because T comes from the call site. For example,
     * WalletPayFragment f = getFragment(SDK_WALLET_PAY) works, but assigning that result to a
     * WalletWithdrawFragment throws ClassCastException at the caller. A null result passes through
     * the cast unchanged.
     */
    public static <T extends Fragment> T getFragment(SDKFragmentType type) {
        Fragment fragment = null;

        if (iSDKFragmentCreator != null) {
            fragment = iSDKFragmentCreator.creatorFragment(type);

            // Retries with the built-in creator only when the active one declined with null.
            if (fragment == null) {
                fragment = defaultFragmentCreator.creatorFragment(type);
            }
        }

        return (T) fragment;
    }

}
