/*
 * Lets the user choose a Haitao coupon. On start it loads the pending selection parameters from
 * the PMS controller and closes if there are none; otherwise it shows a coupon fragment, reusing a
 * restored one. The title bar's right button opens coupon activation when that is enabled. On
 * destruction the chosen CouponItem, possibly null, is sent back through dispatchChooseHaitaoPMS.
 */
package com.synerel.sdk.vippms.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.vippms.Coupon;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.ui.fragment.HaitaoCouponFragment;

/**
 * 优惠券选择
 * 
 */
public class PMSHaitaoSelectActivity extends BaseActivity {
    public static final String GOODS_INFO = "goodsInfo";
    protected HaitaoCouponFragment mUsableCouponFragment;
    protected UsablePMSParam mUsablePMSParam;

    public static void startMe(Context context, HaitaoGoodsInfo goodsInfo) {
        enterSelectCoupon(context, goodsInfo);
    }

    public static void enterSelectCoupon(Context context, HaitaoGoodsInfo goodsInfo) {
        // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity; an Activity context adds no flag.
        context.startActivity(new Intent(context, PMSHaitaoSelectActivity.class)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(GOODS_INFO, goodsInfo));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_haitao_pms;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mUsablePMSParam = VipPMSCreator.getVipPMSController().getSelectPMSParam();
        // Without parameters there is nothing to select from, so the screen closes at once. The
        // fragment then stays null, and dispatchResult sends null.
        if (mUsablePMSParam == null) {
            finish();
        } else {
            mUsableCouponFragment = (HaitaoCouponFragment) getSupportFragmentManager()
                    .findFragmentByTag("content");
            // Null both on a first start and when no fragment survived a restore; in either case a
            // fresh fragment is added under the tag.
            if (mUsableCouponFragment == null) {
                mUsableCouponFragment = (HaitaoCouponFragment) FragmentCreator
                        .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PMS_HaitaoCouponFragment);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.pms_fragment_container, mUsableCouponFragment, "content").commit();
            }
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    protected void dispatchResult() {
        CouponItem resultCouponItem = null;
        if (mUsableCouponFragment != null) {
            resultCouponItem = mUsableCouponFragment.getSelectedCouponItem();
        }
        VipPMSCreator.getVipPMSController().dispatchChooseHaitaoPMS(this, resultCouponItem);
    }

    protected void enterActivateCoupon() {
        // Activation opens only when VipPMSConfig enables it and the fragment also implements
        // ActivateCouponCallback.
        if (VipPMSConfig.useActivateCoupon) {
            if (mUsableCouponFragment instanceof ActivateCouponCallback) {
                Coupon.enterActivateCoupon(this, mUsableCouponFragment);
            }
        }
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        enterActivateCoupon();
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The result is dispatched after super.onDestroy, on every destruction, including a finish
        // from the left button.
        dispatchResult();
    }
}
