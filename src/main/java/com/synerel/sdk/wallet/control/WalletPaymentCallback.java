/*
 * Callback for a wallet payment info request: success delivers a WalletPaymentInfo and failure a
 * VipAPIStatus.
 */
package com.synerel.sdk.wallet.control;

import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.wallet.model.entity.WalletPaymentInfo;

public interface WalletPaymentCallback {
    void onSuccess(WalletPaymentInfo walletPaymentInfo);

    void onFailed(VipAPIStatus vipAPIStatus);
}
