/*
 * Base screen with a coupon tab and a gift card tab, whose fragments subclasses supply. The tab to
 * open comes from the intent extra and defaults to coupons. selectTab highlights the tab, toggles
 * the title bar's activate button and creates a fragment on first display. It then shows that
 * fragment and hides the other in one transaction. The right title button opens coupon activation
 * with the coupon fragment as the result callback.
 */
package com.synerel.sdk.vippms.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.vippms.Coupon;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;

/**
 * 优惠券/礼品卡两个标签页的界面，标签页内容由子类创建。
 * 标题栏右侧为激活优惠券入口，激活结果交给优惠券页。
 */
public abstract class PMSBaseTabActivity extends BaseActivity {

    protected static final String EXTRA_TAB = "tab";
    protected static final int TAB_COUPON = 0;
    protected static final int TAB_GIFTCARD = 1;

    protected View mCouponTab;
    protected View mGiftCardTab;

    /**
     * Null until the fragment is first shown or found again by tag in selectTab.
     */
    protected Fragment mCouponFragment;
    protected Fragment mGiftCardFragment;

    protected static void enterCoupon(Context context, Class<? extends PMSBaseTabActivity> clazz) {
        startMe(context, clazz, TAB_COUPON);
    }

    protected static void enterGiftCard(Context context, Class<? extends PMSBaseTabActivity> clazz) {
        startMe(context, clazz, TAB_GIFTCARD);
    }

    /**
     * A non-activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is added; an
     * Activity context adds no flag.
     */
    private static void startMe(Context context, Class<? extends PMSBaseTabActivity> clazz, int tab) {
        context.startActivity(new Intent(context, clazz)
                .putExtra(EXTRA_TAB, tab)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 优惠券页
     */
    protected abstract Fragment createCouponFragment();

    /**
     * 礼品卡页
     */
    protected abstract Fragment createGiftCardFragment();

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pms;
    }

    /**
     * 标题栏由界面处理，标签页中的fragment不控制
     */
    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    @Override
    protected void initSDKTitleBar() {
        // The activate entry exists only while the config switch is on; selectTab checks the same
        // switch before showing it.
        if (VipPMSConfig.useActivateCoupon) {
            getSDKTitleBar().setRight(R.string.sdk_pms_admin_add_coupon_title, 0, 0);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCouponTab = findViewById(R.id.pms_tab_coupon_v);
        mGiftCardTab = findViewById(R.id.pms_tab_giftcard_v);
    }

    @Override
    protected void initListener() {
        mCouponTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_COUPON);
            }
        });
        mGiftCardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_GIFTCARD);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        selectTab(getIntent().getIntExtra(EXTRA_TAB, TAB_COUPON));
    }

    /**
     * 切换标签页，页面第一次显示时才创建
     */
    protected void selectTab(int tab) {
        // Any value other than TAB_GIFTCARD opens the coupon tab, e.g. an unknown extra of 5
        // selects coupons.
        boolean coupon = tab != TAB_GIFTCARD;
        mCouponTab.setSelected(coupon);
        mGiftCardTab.setSelected(!coupon);
        // The activate button belongs to the coupon tab, so it is hidden while the gift card tab
        // is selected.
        getSDKTitleBar().setRightVisibility(coupon && VipPMSConfig.useActivateCoupon ? View.VISIBLE : View.GONE);

        // Looking up by tag picks up fragments the fragment manager restored after recreation, so
        // they are not added a second time.
        if (mCouponFragment == null) {
            mCouponFragment = getSupportFragmentManager().findFragmentByTag("coupon");
        }
        if (mGiftCardFragment == null) {
            mGiftCardFragment = getSupportFragmentManager().findFragmentByTag("giftcard");
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (coupon) {
            if (mCouponFragment == null) {
                mCouponFragment = createCouponFragment();
                transaction.add(R.id.pms_fragment_container, mCouponFragment, "coupon");
            }
            // Only the chosen fragment stays visible; the other is hidden, not removed, so its
            // state survives tab switches.
            transaction.show(mCouponFragment);
            if (mGiftCardFragment != null) {
                transaction.hide(mGiftCardFragment);
            }
        } else {
            if (mGiftCardFragment == null) {
                mGiftCardFragment = createGiftCardFragment();
                transaction.add(R.id.pms_fragment_container, mGiftCardFragment, "giftcard");
            }
            transaction.show(mGiftCardFragment);
            if (mCouponFragment != null) {
                transaction.hide(mCouponFragment);
            }
        }
        transaction.commit();
    }

    /**
     * 激活优惠券，结果交给优惠券页
     */
    @Override
    public void onRightClicked() {
        // Only a coupon fragment that implements ActivateCouponCallback can take the result;
        // otherwise the click does nothing.
        if (VipPMSConfig.useActivateCoupon && mCouponFragment instanceof ActivateCouponCallback) {
            Coupon.enterActivateCoupon(this, (ActivateCouponCallback) mCouponFragment);
        }
    }
}
