/*
 * Turns an SDKAdapterType into a new adapter for the bank list or one of the wallet screens. One
 * shared instance is created on the first getInstance call. createAdapter forwards to
 * createDefaultAdapter and casts the result to whatever type the caller expects.
 */
package com.synerel.sdk.pay.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.wallet.ui.adapter.WalletBankCityAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBankHolderAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBankProvinceAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBankTypeAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBranchBankAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletDetailAdapter;

/**
 * 支付、钱包模块自用的适配器创建类
 */
public class PayAdapterCreator implements ISDKAdapterCreator {

    private static PayAdapterCreator instance;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static PayAdapterCreator getInstance() {
        if (instance == null) {
            instance = new PayAdapterCreator();
        }
        return instance;
    }

    /**
     * 调用方按类型强转，类型与适配器不符时在调用处抛ClassCastException
     */
    @Override
    public <T> T createAdapter(Context context, SDKAdapterType type) {
        // Unchecked cast: the caller's type is not checked here, and a null from an unknown type
        // passes through as null.
        return (T) createDefaultAdapter(context, type);
    }

    /**
     * 不是支付、钱包的类型返回null
     */
    public BaseAdapter createDefaultAdapter(Context context, SDKAdapterType type) {
        // Each call builds a new adapter, for example SDK_ADAPTER_TYPE_BANK_LIST gives a new
        // BankListAdapter for the given context; any type not listed leaves this null.
        BaseAdapter adapter = null;
        switch (type) {
            case SDK_ADAPTER_TYPE_BANK_LIST:
                adapter = new BankListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_WALLET_DETAIL:
                adapter = new WalletDetailAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_WALLET_BANK_HOLDER:
                adapter = new WalletBankHolderAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_WALLET_BANK_TYPE:
                adapter = new WalletBankTypeAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_WALLET_BANK_PROVINCE:
                adapter = new WalletBankProvinceAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_WALLET_BANK_CITY:
                adapter = new WalletBankCityAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_WALLET_BANK_BRANCH:
                adapter = new WalletBranchBankAdapter(context);
                break;
            default:
                break;
        }
        return adapter;
    }
}
