/*
 * Lists unpaid orders by reusing OrderAllFragment's loading, refresh broadcast and click handling,
 * changing only the layout, the adapter type and the statistics page name.
 */
package com.synerel.sdk.cart.ui.fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.ISDKAdapterCreator;

/**
 * 待支付订单列表
 */
public class OrderUnPaidFragment extends OrderAllFragment {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid;
    }

    @Override
    protected ISDKAdapterCreator.SDKAdapterType provideAdapterType() {
        return ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST;
    }

    @Override
    protected String getStatisticsPageName() {
        return "order_unpaid";
    }
}
