/*
 * Callback for a wallet payment result: success carries an extra string, and the user can cancel
 * instead.
 */
package com.synerel.sdk.wallet.control;

public interface ExecuteWalletPayCallback {
    void onPaySuccess(String extra);
    void onUserCanceled();
}
