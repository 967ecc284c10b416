/*
 * Navigation contract: each method opens one wallet screen from the given Context. The constants
 * are shared request codes and an extra key used by the bank card binding screens.
 */
package com.synerel.sdk.wallet.control.flow;

import android.content.Context;

public interface IWalletFlow {
    void enterWallet(Context context);

    void enterWalletDetail(Context context);

    void enterSetPassword(Context context);

    void enterChangePassword(Context context);

    void enterBindPhone(Context context);

    void enterRebindPhone(Context context);

    void enterSetRebindPhone(Context context);

    void enterAboutWallet(Context context);

    void enterWithdraw(Context context);

    void enterWithdrawDesc(Context context);

    void enterWithdrawSuccess(Context context);

    void enterWithdrawDetail(Context context);

    void enterBindWithdrawCard(Context context);

    void enterBindWithdrawCardVerify(Context context);

    void enterBindWithdrawCardChooseBranch(Context context);

    void enterCheckLoginPwd(Context context, String pageSource);

    /**
     * The two request codes differ, so a result handler can tell the verify screen's result from
     * the branch screen's.
     */
    int REQ_BIND_BANKCARD_VERIFY = 1;
    int REQ_BIND_BANKCARD_CHOOSE_BRANCH = 2;
    /**
     * Intent extra key named for the chosen branch in the bank card binding flow.
     */
    String EXTRA_BIND_BANKCARD_CHOSEN_BRANCH = "branch";
}
