/*
 * Screen that hosts a single order-detail fragment in the root_group container, reusing a restored
 * fragment after recreation instead of adding a new one. The back arrow closes the screen.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderDetailFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

public class OrderDetailActivity extends BaseActivity {

	protected OrderDetailFragment orderDetailFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	@Override
	protected int provideLayoutResId() {
		return R.layout.order_detail_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager has already restored the fragment, so it is looked
		// up and kept; adding another would stack a second copy in root_group.
		if (savedInstanceState != null) {
			orderDetailFragment = (OrderDetailFragment) fragmentManager.findFragmentById(R.id.root_group);
			if (orderDetailFragment != null) {
				return;
			}
		}
		// Reached on a first launch, or when nothing was restored; a fresh fragment is built
		// through FragmentCreator and committed into root_group.
		transaction = fragmentManager.beginTransaction();
		orderDetailFragment = (OrderDetailFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderDetailFragment);
		transaction.add(R.id.root_group, orderDetailFragment)
		           .commit();
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

    @Override
    protected void onStart() {
        super.onStart();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLeftClicked() {
		finish();
	}


}
