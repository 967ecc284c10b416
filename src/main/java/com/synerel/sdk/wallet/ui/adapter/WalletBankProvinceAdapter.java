/*
 * Lists provinces in the shared WalletSelectAdapter picker, each row showing the item's areaName.
 * Data and row views come from the base class.
 */
package com.synerel.sdk.wallet.ui.adapter;

import android.content.Context;

import com.synerel.sdk.wallet.withdrawals.entity.AreaListResultInfo;

/**
 * 开户省份选择列表
 */
public class WalletBankProvinceAdapter extends WalletSelectAdapter<AreaListResultInfo> {

    public WalletBankProvinceAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getItemText(AreaListResultInfo item) {
        return item.areaName;
    }
}
