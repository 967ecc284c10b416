/*
 * Keeps all of OrderDetailFragment's behavior for orders awaiting receipt, changing only the
 * layout resource and the statistics page name.
 */
package com.synerel.sdk.cart.ui.fragment;

import com.synerel.sdk.cart.R;

/**
 * 待收货订单详情：与普通详情相同（物流、退货、再次购买），使用自己的布局
 */
public class OrderUnReceiveDetailFragment extends OrderDetailFragment {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unreceive_detail;
    }

    @Override
    protected String getStatisticsPageName() {
        return "order_detail_unreceive";
    }
}
