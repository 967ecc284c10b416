/*
 * Contract shared by FragmentCreator and PayFragmentCreator. An implementation turns an
 * SDKFragmentType into a fragment, or returns null to decline. The getFragment helpers in both
 * classes treat null as the signal to retry with their built-in creator.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

public interface ISDKFragmentCreator {
    /**
     * Each constant names one screen. The session, ad, share and ACS constants have no case in
     * FragmentCreator or PayFragmentCreator, so both of those return null for them.
     */
    public enum SDKFragmentType
    {
        SDK_AddAddressFragment,
        SDK_AddressAdminFragment,
        SDK_AddressSelectFragment,
        SDK_CartFragment,
        SDK_NewCheckoutMainFragment,
        SDK_ReturnGoodsListFragment,
        SDK_ReturnExplainFragment,
        SDK_ReturnDetailFragment,
        SDK_ReturnSuccessFragment,
        SDK_UpdateAddressFragment,
        SDK_PayTypeSelectFragment,
        SDK_SelectPayTypeFragment,
        SDK_OrderAllFragment,
        SDK_OrderUnPaidFragment,
        SDK_OrderUnReceiveFragment,
        SDK_OrderDetailFragment,
        SDK_OrderUnPaidDetailFragment,
        SDK_OrderUnReceiveDetailFragment,
        SDK_PMS_CouponListFragment,
        SDK_PMS_UsableCouponFragment,
        SDK_PMS_UsableCouponFragment_V2,
        SDK_PMS_GiftCardFragment,
        SDK_PMS_UsableGiftCardFragment,SDK_PMS_ActivateCouponFragment,
        SDK_PMS_HaitaoCouponFragment,
        SDK_SESSION_FindPWDFragment,
        SDK_SESSION_LoginFragment,
        SDK_SESSION_RegisterFragment,
        SDK_SESSION_MobileRegisterFragment,
        SDK_SESSION_MobileRegVerificationFragment,
        SDK_AD_AdFragment,
        SDK_Share_Fragment,
        SDK_WALLET_WITHDRAW,
        SDK_WALLET_WITHDRAW_DESC,
        SDK_WALLET_WITHDRAW_DETAIL,
        SDK_WALLET_BIND_BANKCARD,
        SDK_WALLET_BIND_BANKCARD_V2,
        SDK_WALLET_BIND_BANKCARD_VERIFY,
        SDK_WALLET_BIND_BANKCARD_CHOOSE_BRANCH,
        SDK_WALLET_PAY,
        SDK_WALLET_CHECK_LOGIN,
        SDK_ACS_MAIN,
        SDK_ACS_QUESTION_LIST,
        SDK_ACS_QUESTION_DETAIL,
        SDK_SESSION_Register_PasswordFragment,
        SDK_SESSION_Register_VerifyCodeFragment,
        SDK_SESSION_Register_SuccessFragment,
        SDK_SESSION_FindPWD_VerifyCodeFragment,
        SDK_SESSION_FindPWD_ResetPWDFragment,
        SDK_SESSION_FindPWD_SuccessFragment,
        SDK_HaitaoCheckoutMainFragment,
    }

    /**
     * Returning null is the only way to decline a type. An exception thrown here escapes the
     * getFragment helpers, because they do not catch it and so never reach their fallback.
     */
    public Fragment creatorFragment(SDKFragmentType type);
}
