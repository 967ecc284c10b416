/*
 * Screen listing all orders: the generic order base class hosts the fragment this subclass
 * supplies, and the back arrow closes the screen.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderAllFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

public class OrderAllActivity extends OrderBaseActivity<OrderAllFragment> {

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    OrderAllFragment createOrderFragment() {
        // The cast must match what FragmentCreator builds for this type, or a ClassCastException
        // is thrown.
        return (OrderAllFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderAllFragment);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_all_activity;
    }

    /**
     * Only delegates to the platform finish, so overriding subclasses keep the same behaviour.
     */
    @Override
    public void finish() {
        super.finish();
    }
}
