/*
 * Hosts the coupon-activation fragment in a container layout. When the activity is destroyed, it
 * passes that fragment's activated coupon info to the coupon controller. initView creates the
 * fragment only when none survived a restore, and the tag "content" links these two paths.
 */
package com.synerel.sdk.vippms.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.ui.fragment.ActivateCouponFragment;

public class ActivateCouponActivity extends BaseActivity{

    protected ActivateCouponFragment mFragment;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, ActivateCouponActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the earlier fragment; reusing
        // it by tag avoids adding a second copy to the container.
        if (savedInstanceState != null) {
            mFragment = (ActivateCouponFragment) getSupportFragmentManager().findFragmentByTag("content");
            if (mFragment != null) {
                return;
            }
        }
        mFragment = (ActivateCouponFragment) FragmentCreator.getFragment(
                ISDKFragmentCreator.SDKFragmentType.SDK_PMS_ActivateCouponFragment);
        
        getSupportFragmentManager().beginTransaction()
                .add(R.id.sdk_activity_fragment_container, mFragment, "content").commit();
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
    
    @Override
    protected void onDestroy() {
        // Reads mFragment, so initView must already have assigned it. The result is sent on every
        // destruction, including a plain back press through onLeftClicked.
        CouponCreator.getCouponController().dispatchActivateCoupon(this, mFragment.getActivatedCouponInfo());
        super.onDestroy();
    }
}
