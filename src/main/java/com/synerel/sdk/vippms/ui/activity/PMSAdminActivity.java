/*
 * Coupon and gift card management screen built on the shared tab base class, which supplies each
 * tab's fragment through the two factory hooks.
 */
package com.synerel.sdk.vippms.ui.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

/**
 * 优惠券/礼品卡管理
 * 
 */
public class PMSAdminActivity extends PMSBaseTabActivity {

    /**
     * Opens on the coupon tab; enterGiftCard opens on the gift card tab instead.
     */
    public static void startMe(Context context) {
        enterCoupon(context);
    }

    public static void enterCoupon(Context context) {
        enterCoupon(context, PMSAdminActivity.class);
    }

    public static void enterGiftCard(Context context) {
        enterGiftCard(context, PMSAdminActivity.class);
    }

    @Override
    protected Fragment createCouponFragment() {
        // Fragments come from FragmentCreator by type key rather than by direct construction.
        return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PMS_CouponListFragment);
    }

    @Override
    protected Fragment createGiftCardFragment() {
        return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PMS_GiftCardFragment);
    }

}
