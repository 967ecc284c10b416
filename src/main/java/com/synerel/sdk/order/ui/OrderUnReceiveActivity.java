/*
 * Screen listing orders not yet received: the generic order base class hosts the fragment this
 * subclass supplies, and the back arrow closes the screen.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

public class OrderUnReceiveActivity extends OrderBaseActivity<OrderUnReceiveFragment> {

	@Override
	protected void initListener() {
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.order_unreceive_activity;
	}

	@Override
	OrderUnReceiveFragment createOrderFragment() {
		// The cast must match what FragmentCreator builds for the unreceived type, or a
		// ClassCastException is thrown.
		return (OrderUnReceiveFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnReceiveFragment);
	}



    @Override
    public void onLeftClicked() {
        finish();
    }

}
