/*
 * Base for order list screens. It places one subclass-made fragment under the tag "content" in
 * order_fragment_container. After the screen is recreated, it reuses the restored fragment instead
 * of adding a second.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 订单列表页面的基类：把子类提供的订单列表Fragment放进order_fragment_container
 */
public abstract class OrderBaseActivity<T extends Fragment> extends BaseActivity {

    protected T mOrderFragment;

    /**
     * 子类提供要显示的订单列表
     */
    abstract T createOrderFragment();

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the earlier fragment; adding
        // another would stack two lists in the container.
        if (savedInstanceState != null) {
            mOrderFragment = (T) getSupportFragmentManager().findFragmentByTag("content");
            if (mOrderFragment != null) {
                return;
            }
        }
        mOrderFragment = createOrderFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.order_fragment_container, mOrderFragment, "content").commit();
    }
}
