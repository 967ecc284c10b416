/*
 * Screen that hosts an unreceived-order detail fragment in root_group. A fragment restored after
 * recreation is reused, and otherwise a new one is created through FragmentCreator and committed.
 * The back arrow closes the screen.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveDetailFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

public class OrderUnReceiveDetailActivity extends BaseActivity  {
	protected OrderUnReceiveDetailFragment orderUnReceiveDetailFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	@Override
	protected int provideLayoutResId() {
		return R.layout.order_unreceive_detail_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		// Only when state is restored is the container checked; a fragment found there is kept, so
		// a second one is not added.
		if (savedInstanceState != null) {
			orderUnReceiveDetailFragment = (OrderUnReceiveDetailFragment) fragmentManager.findFragmentById(R.id.root_group);
			if (orderUnReceiveDetailFragment != null) {
				return;
			}
		}
		// Builds and commits a new fragment on a first launch, or when the restore found none.
		transaction = fragmentManager.beginTransaction();
		orderUnReceiveDetailFragment = (OrderUnReceiveDetailFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnReceiveDetailFragment);
		transaction.add(R.id.root_group, orderUnReceiveDetailFragment)
		           .commit();
	}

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

	/**
	 * Only delegates to the platform teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
