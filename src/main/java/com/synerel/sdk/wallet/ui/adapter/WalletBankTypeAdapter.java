/*
 * Lists banks in the shared WalletSelectAdapter picker by bankName. Setting data, counting and
 * building rows are all done in the base class.
 */
package com.synerel.sdk.wallet.ui.adapter;

import android.content.Context;

import com.synerel.sdk.wallet.withdrawals.entity.BankListResultInfo;

/**
 * 银行类型选择列表
 */
public class WalletBankTypeAdapter extends WalletSelectAdapter<BankListResultInfo> {

    public WalletBankTypeAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getItemText(BankListResultInfo item) {
        return item.bankName;
    }
}
