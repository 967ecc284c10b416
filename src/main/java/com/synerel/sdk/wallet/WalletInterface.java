/*
 * Contract for the wallet features that Wallet exposes to host apps: placing a pay view into a
 * container, and running a wallet payment whose outcome comes back through a callback. Wallet.init
 * registers WalletInterfaceImpl as the default implementation.
 */
package com.synerel.sdk.wallet;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.synerel.sdk.wallet.control.ExecuteWalletPayCallback;
import com.synerel.sdk.wallet.control.WalletPayViewHolder;
import com.synerel.sdk.wallet.model.entity.ExecuteWalletPayModel;
import com.synerel.sdk.wallet.model.entity.WalletPaymentParam;

/**
 * wallet暴露给外部的功能
 */
public interface WalletInterface {

    WalletPayViewHolder generateWalletPayView(FragmentManager fm, int viewId, WalletPaymentParam param);

    void executeWalletPay(Context context, ExecuteWalletPayModel executerModel, ExecuteWalletPayCallback callback);

}
