/*
 * Contract for a view that loads wallet payment data, reports whether the wallet is selected and
 * the wallet and remaining amounts as floats, and takes new parameters and a selection listener.
 */
package com.synerel.sdk.wallet.control;

import com.synerel.sdk.wallet.model.entity.WalletPaymentParam;

public interface WalletPayViewHolder {

    void requestWalletPayData();

    boolean isWalletSelected();

    float getRemainPay();

    float getWalletPay();

    boolean checkWhetherDataLoaded();

    void updateParam(WalletPaymentParam walletPaymentParam);

    void setOnSelectChangeListener(WalletPaySelectChangeListener listener);
}
