/*
 * Lists branch banks in the shared WalletSelectAdapter picker by branchName. The base class holds
 * the list and builds one text row per item.
 */
package com.synerel.sdk.wallet.ui.adapter;

import android.content.Context;

import com.synerel.sdk.wallet.withdrawals.entity.BranchBankListResultInfo;

/**
 * 开户支行列表
 */
public class WalletBranchBankAdapter extends WalletSelectAdapter<BranchBankListResultInfo> {

    public WalletBranchBankAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getItemText(BranchBankListResultInfo item) {
        return item.branchName;
    }
}
