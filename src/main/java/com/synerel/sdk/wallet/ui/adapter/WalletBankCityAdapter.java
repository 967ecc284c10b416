/*
 * Lists cities in the shared WalletSelectAdapter picker, one row per item showing its cityName.
 * The base class holds the data.
 */
package com.synerel.sdk.wallet.ui.adapter;

import android.content.Context;

import com.synerel.sdk.wallet.withdrawals.entity.CityListResultInfo;

/**
 * 开户城市选择列表
 */
public class WalletBankCityAdapter extends WalletSelectAdapter<CityListResultInfo> {

    public WalletBankCityAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getItemText(CityListResultInfo item) {
        return item.cityName;
    }
}
