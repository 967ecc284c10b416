/*
 * Hosts the cart screen: startMe launches this activity, and on first creation initView places a
 * CartFragment into the container from provideLayoutResId, while after recreation the fragment
 * manager restores the fragment that is already there.
 */
package com.synerel.sdk.cart.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.CartFragment;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 购物车
 */
public class CartMainActivity extends BaseActivity {

    public static void startMe(Context from) {
        Intent intent = new Intent(from, CartMainActivity.class);
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added
        // only in that case; from an Activity the flag value is 0.
        intent.addFlags((from instanceof Activity) ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_fragment_container;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A non-null state means the activity is being recreated, and adding again would stack a
        // second CartFragment over the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, CartFragment.newInstanceForSingleActivity(), "content").commit();
        }
    }
}
