/*
 * Builds cart-side screens on demand. creatorFragment maps each SDKFragmentType for address, cart,
 * checkout, order, return-goods, gift card and coupon pages to a fresh fragment instance, and
 * returns null for everything else. Two static fields form a replaceable registry: the built-in
 * instance never changes, while the active creator starts as that instance and can be swapped by a
 * host app. getFragment asks the active creator first and, when it declines with null, retries
 * with the built-in one, so a custom creator only needs to handle the screens it changes.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.ui.fragment.AddAddressFragment;
import com.synerel.sdk.cart.ui.fragment.AddressAdminFragment;
import com.synerel.sdk.cart.ui.fragment.AddressSelectFragment;
import com.synerel.sdk.cart.ui.fragment.CartFragment;
import com.synerel.sdk.cart.ui.fragment.OrderAllFragment;
import com.synerel.sdk.cart.ui.fragment.OrderDetailFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidDetailFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveDetailFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;
import com.synerel.sdk.cart.ui.fragment.UpdateAddressFragment;
import com.synerel.sdk.checkout.ui.HaitaoCheckoutMainFragment;
import com.synerel.sdk.checkout.ui.NewCheckoutMainFragment;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.returngoods.ui.fragment.ReturnDetailFragment;
import com.synerel.sdk.returngoods.ui.fragment.ReturnExplainFragment;
import com.synerel.sdk.returngoods.ui.fragment.ReturnGoodsListFragment;
import com.synerel.sdk.returngoods.ui.fragment.ReturnSuccessFragment;
import com.synerel.sdk.vippms.ui.fragment.ActivateCouponFragment;
import com.synerel.sdk.vippms.ui.fragment.CouponFragment;
import com.synerel.sdk.vippms.ui.fragment.GiftCardFragment;
import com.synerel.sdk.vippms.ui.fragment.HaitaoCouponFragment;
import com.synerel.sdk.vippms.ui.fragment.UsableCouponFragment;
import com.synerel.sdk.vippms.ui.fragment.UsableCouponV2Fragment;
import com.synerel.sdk.vippms.ui.fragment.UsableGiftCardFragment;

public class FragmentCreator implements ISDKFragmentCreator {
    /**
     * Fixed built-in creator used as the fallback in getFragment; nothing in this class reassigns
     * it.
     */
    private static ISDKFragmentCreator defaultFragmentCreator = new FragmentCreator();
    /**
     * Active creator. It starts as the built-in one and is replaced only through
     * setFragmentCreator.
     */
    private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;

    /**
     * Returns a new instance on every call, never a cached one. Pay-type, wallet, session, ad,
     * share and ACS types reach the default branch and yield null; the pay and wallet screens are
     * built by PayFragmentCreator instead. Passing a null type throws NullPointerException,
     * because switching on a null enum does.
     */
    public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType type) {
        // Declared as BaseFragment, so every case must construct a BaseFragment subclass.
        BaseFragment result = null;
        switch (type)
        {
            case SDK_AddAddressFragment:
            {
                result = new AddAddressFragment();
                break;
            }
            case SDK_AddressAdminFragment:
            {
                result = new AddressAdminFragment();
                break;
            }
            case SDK_AddressSelectFragment:
            {
                result = new AddressSelectFragment();
                break;
            }
            case SDK_CartFragment:
            {
                result = new CartFragment();
                break;
            }
            case SDK_NewCheckoutMainFragment:
            {
                result = new NewCheckoutMainFragment();
                break;
            }
            case SDK_ReturnGoodsListFragment:
            {
                result = new ReturnGoodsListFragment();
                break;
            }
            case SDK_ReturnExplainFragment:
            {
                result = new ReturnExplainFragment();
                break;
            }
            case SDK_ReturnDetailFragment:
            {
                result = new ReturnDetailFragment();
                break;
            }
            case SDK_ReturnSuccessFragment:
            {
                result = new ReturnSuccessFragment();
                break;
            }
            case SDK_UpdateAddressFragment:
            {
                result = new UpdateAddressFragment();
                break;
            }
            case SDK_OrderAllFragment:
            {
                result = new OrderAllFragment();
                break;
            }
            case SDK_OrderUnPaidFragment:
            {
                result = new OrderUnPaidFragment();
                break;
            }
            case SDK_OrderUnReceiveFragment:
            {
                result = new OrderUnReceiveFragment();
                break;
            }
            case SDK_OrderDetailFragment:
            {
                result = new OrderDetailFragment();
                break;
            }
            case SDK_OrderUnPaidDetailFragment:
            {
                result = new OrderUnPaidDetailFragment();
                break;
            }
            case SDK_OrderUnReceiveDetailFragment:
            {
                result = new OrderUnReceiveDetailFragment();
                break;
            }
            case SDK_PMS_GiftCardFragment:
            {
                result = new GiftCardFragment();
                break;
            }
            case SDK_PMS_UsableGiftCardFragment:
            {
                result = new UsableGiftCardFragment();
                break;
            }
            case SDK_PMS_CouponListFragment:
            {
                result = new CouponFragment();
                break;
            }
            case SDK_PMS_UsableCouponFragment:
            {
                result = new UsableCouponFragment();
                break;
            }
            case SDK_PMS_UsableCouponFragment_V2:
            {
                result = new UsableCouponV2Fragment();
                break;
            }
            case SDK_PMS_ActivateCouponFragment:
            {
                result = new ActivateCouponFragment();
                break;
            }
            case SDK_PMS_HaitaoCouponFragment:
            {
                result = new HaitaoCouponFragment();
                break;
            }
            case SDK_HaitaoCheckoutMainFragment: {
                result = new HaitaoCheckoutMainFragment();
                break;
            }
            default:
                break;
        }

        return result;
    }

    /**
     * Returns the active creator, which may be a host's rather than the built-in one. Keep the
     * returned value before calling setFragmentCreator if the earlier creator must be restored
     * later.
     */
    public static final ISDKFragmentCreator getFragmentCreator() {
        return iSDKFragmentCreator;
    }
    
    /**
     * A null creator is ignored and the previous one stays active. A replacement affects only this
     * class's getFragment; PayFragmentCreator keeps its own holder and is not changed.
     */
    public static void setFragmentCreator(ISDKFragmentCreator defaultCreator) {
        if (defaultCreator != null)
            iSDKFragmentCreator = defaultCreator;
        return;
    }

    /**
     * Example: a host creator handles only SDK_CartFragment and returns null for
     * SDK_OrderAllFragment, so the second lookup here yields the built-in OrderAllFragment. For
     * SDK_WALLET_PAY both lookups return null, and so does this method.
     */
    public static Fragment getFragment(ISDKFragmentCreator.SDKFragmentType type) {
        Fragment fragment = null;

        if (iSDKFragmentCreator != null) {
            fragment = iSDKFragmentCreator.creatorFragment(type);

            // When the active creator is the built-in one, this retry runs the same switch again
            // and still yields null.
            if (fragment == null) {
                fragment = defaultFragmentCreator.creatorFragment(type);
            }
        }

        return fragment;
    }

}
