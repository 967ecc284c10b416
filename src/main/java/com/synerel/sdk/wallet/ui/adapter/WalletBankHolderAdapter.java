/*
 * Shows candidate cardholder names unchanged, one per row, in the shared WalletSelectAdapter
 * picker.
 */
package com.synerel.sdk.wallet.ui.adapter;

import android.content.Context;

/**
 * 候选持卡人姓名选择列表
 */
public class WalletBankHolderAdapter extends WalletSelectAdapter<String> {

    public WalletBankHolderAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getItemText(String item) {
        return item;
    }
}
