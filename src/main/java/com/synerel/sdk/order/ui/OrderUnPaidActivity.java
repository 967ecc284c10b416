/*
 * Screen listing unpaid orders: the generic order base class hosts the fragment this subclass
 * supplies. Both the back arrow and the back key call back(), which subclasses may override.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

public class OrderUnPaidActivity extends OrderBaseActivity<OrderUnPaidFragment> {

	@Override
	protected void initListener() {

	}
	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.order_unpaid_activity;
	}

	@Override
	OrderUnPaidFragment createOrderFragment() {
		// The cast must match what FragmentCreator builds for the unpaid type, or a
		// ClassCastException is thrown.
		return (OrderUnPaidFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnPaidFragment);
	}



    /**
     * back() runs before finish(), so an overriding back() gets to act while the screen is still
     * open.
     */
    @Override
    public void onLeftClicked() {
        back();
        finish();
    }

	public void refreshLayout() {
	}

	public void back() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back() runs first, and the key event is still passed on to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
}
