/*
 * Screen that hosts an unpaid-order detail fragment in root_group. On recreation it keeps the
 * fragment restored by the manager, and otherwise it creates one through FragmentCreator. The
 * fields are protected, so subclasses can reach the manager, the transaction and the fragment.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidDetailFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

public class OrderUnPaidDetailActivity extends BaseActivity {
    protected FragmentManager fragmentManager;
    protected FragmentTransaction transaction;
    protected OrderUnPaidDetailFragment orderUnPaidDetailFragment;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid_detail_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // A restored fragment is reused so root_group does not get a second copy after recreation.
        if (savedInstanceState != null) {
            orderUnPaidDetailFragment = (OrderUnPaidDetailFragment) fragmentManager.findFragmentById(R.id.root_group);
            if (orderUnPaidDetailFragment != null) {
                return;
            }
        }
        // Used for a fresh launch, or when nothing was restored; the transaction field keeps only
        // this one-off transaction.
        transaction = fragmentManager.beginTransaction();
        orderUnPaidDetailFragment =
                (OrderUnPaidDetailFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnPaidDetailFragment);
        transaction.add(R.id.root_group, orderUnPaidDetailFragment)
                   .commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * The back arrow only closes this screen.
     */
    @Override
    public void onLeftClicked() {
        finish();
    }

}
