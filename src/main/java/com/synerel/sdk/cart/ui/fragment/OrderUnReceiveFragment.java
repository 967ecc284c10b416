/*
 * Lists orders awaiting receipt on top of OrderAllFragment, which keeps the loading, the
 * ORDERS_REFRESH_ACTION redraw and the clicks; only the layout, the adapter type and the
 * statistics name change.
 */
package com.synerel.sdk.cart.ui.fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.ISDKAdapterCreator;

/**
 * 待收货订单列表
 */
public class OrderUnReceiveFragment extends OrderAllFragment {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unreceive;
    }

    @Override
    protected ISDKAdapterCreator.SDKAdapterType provideAdapterType() {
        return ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST;
    }

    @Override
    protected String getStatisticsPageName() {
        return "order_unreceive";
    }
}
