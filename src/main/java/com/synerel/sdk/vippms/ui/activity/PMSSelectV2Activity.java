/*
 * Lets the user pick coupons or a gift card on two tabs, using a V2 coupon fragment that returns a
 * list of coupons rather than a single one. initData loads the selection parameters and closes the
 * screen when none exist, and createCouponFragment passes their supplierId to the fragment. On
 * destruction, the selected tab decides whether a coupon list, a gift card or a cancel is
 * dispatched.
 */
package com.synerel.sdk.vippms.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.GiftCardInfo;
import com.synerel.sdk.vippms.ui.fragment.UsableCouponV2Fragment;
import com.synerel.sdk.vippms.ui.fragment.UsableGiftCardFragment;

import java.util.List;

public class PMSSelectV2Activity extends PMSBaseTabActivity {

    protected UsablePMSParam mUsablePMSParam;
    protected UsableCouponV2Fragment mUsableCouponFragment;
    protected UsableGiftCardFragment mUsableGiftCardFragment;

    public static void startMe(Context context) {
        enterSelectCoupon(context);
    }

    public static void enterSelectCoupon(Context context) {
        enterCoupon(context, PMSSelectV2Activity.class);
    }

    public static void enterSelectGiftCard(Context context) {
        enterGiftCard(context, PMSSelectV2Activity.class);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pms_select;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mUsablePMSParam = VipPMSCreator.getVipPMSController().getSelectPMSParam();
        // With no parameters, the base setup is skipped and the screen finishes at once.
        if (mUsablePMSParam == null) {
            // 无所选优惠券信息数据, 直接关闭界面
            finish();
        } else {
            super.initData(savedInstanceState);
        }
    }

    @Override
    protected Fragment createCouponFragment() {
        // Uses the V2 fragment type; the cast throws ClassCastException if FragmentCreator returns
        // a different class for this key.
        mUsableCouponFragment = (UsableCouponV2Fragment) FragmentCreator
                .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PMS_UsableCouponFragment_V2);
        // Depends on initData having set mUsablePMSParam first; a null value here would throw.
        mUsableCouponFragment.setSupplierId(mUsablePMSParam.supplierId);
        return mUsableCouponFragment;
    }

    @Override
    protected Fragment createGiftCardFragment() {
        mUsableGiftCardFragment = (UsableGiftCardFragment) FragmentCreator
                .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PMS_UsableGiftCardFragment);
        return mUsableGiftCardFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispatchResult();
    }

    /**
     * 传递优惠券或礼品卡结果
     */
    protected void dispatchResult() {
        if (mCouponTab != null && mCouponTab.isSelected()) {
            // The list stays null when the fragment is missing. A null or empty list goes to the
            // same List overload of dispatchChoosePMS.
            List<CouponItem> resultCoupon = null;
            if (mUsableCouponFragment != null) {
                resultCoupon = mUsableCouponFragment.getSelectedCoupon();
            }
            VipPMSCreator.getVipPMSController().dispatchChoosePMS(this, resultCoupon);
        } else if (mGiftCardTab != null && mGiftCardTab.isSelected()) {
            GiftCardInfo resultGiftCardInfo = null;
            if (mUsableGiftCardFragment != null) {
                resultGiftCardInfo = mUsableGiftCardFragment.getSelectedGiftCardInfo();
            }
            VipPMSCreator.getVipPMSController().dispatchChoosePMS(this, resultGiftCardInfo);
        } else {
            // Reached when neither tab exists or is selected; it signals cancellation rather than
            // a null choice.
            VipPMSCreator.getVipPMSController().dispatchChoosePMSUserCanceled();
        }
    }
}
