/*
 * Listener that receives the wallet payment selection state as a boolean.
 */
package com.synerel.sdk.wallet.control;

public interface WalletPaySelectChangeListener {
    void onSelectChanged(boolean isSelected);
}
