/*
 * Contract for a factory that builds list and view adapters, chosen by an SDKAdapterType constant
 * and a Context. The generic return type lets each caller receive the adapter class it expects
 * without writing a cast.
 */
package com.synerel.sdk.custom;

import android.content.Context;

public interface ISDKAdapterCreator {

    public enum SDKAdapterType {
        SDK_ADAPTER_TYPE_AREA,
        SDK_ADAPTER_TYPE_CART_GOODS_LIST,
        SDK_ADAPTER_TYPE_ADDRESS_LIST,
        SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST,
        SDK_ADAPTER_TYPE_CUSTOM_PROGRESS_ADAPTER,
        SDK_ADAPTER_TYPE_LOGISTICS_LIST,
        SDK_ADAPTER_TYPE_ORDER_ALL_LIST,
        SDK_ADAPTER_TYPE_ORDER_PRODUCT,
        SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST,
        SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST,
        SDK_ADAPTER_TYPE_RETURN_GOODS_LIST,
        SDK_ADAPTER_TYPE_TRANSPORT_DAY,
        SDK_ADAPTER_TYPE_BANK_LIST,
        SDK_ADAPTER_TYPE_WALLET_DETAIL,
        SDK_ADAPTER_TYPE_WALLET_BANK_HOLDER,
        SDK_ADAPTER_TYPE_WALLET_BANK_TYPE,
        SDK_ADAPTER_TYPE_WALLET_BANK_PROVINCE,
        SDK_ADAPTER_TYPE_WALLET_BANK_CITY,
        SDK_ADAPTER_TYPE_WALLET_BANK_BRANCH,
        SDK_ADAPTER_TYPE_WARE_HOUSE_SORT_LIST,
        SDK_ADAPTER_TYPE_COUPON,
        SDK_ADAPTER_TYPE_USABLE_COUPON,
        SDK_ADAPTER_TYPE_USABLE_COUPON_V2,
        SDK_ADAPTER_TYPE_HAITAO_COUPON,
        SDK_ADAPTER_TYPE_SHARE_LIST,
        SDK_ADAPTER_TYPE_ACS_MAIN_LIST,
        SDK_ADAPTER_TYPE_ACS_QUESTION_LIST,
        SDK_ADAPTER_TYPE_BRAND_LIST,
        SDK_ADAPTER_TYPE_AD_VIEW_FLOW,
    }

    /**
     * T is inferred from the caller's assignment target, so an implementation returns through an
     * unchecked cast. If the built object does not match that target, a ClassCastException
     * surfaces at the caller's assignment rather than inside the implementation.
     */
    public <T> T  createAdapter(Context context, SDKAdapterType type);
}
