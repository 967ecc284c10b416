/*
 * Supplies list adapters to SDK screens by type. createAdapter first asks the custom creator
 * registered with SDKAdapterFactory and falls back to createDefaultAdapter when no custom creator
 * is set or when it returns null. createDefaultAdapter maps each listed SDKAdapterType to a new
 * concrete BaseAdapter, and a type without a case yields null. One instance is created lazily and
 * then shared through getInstance.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.checkout.ui.CheckoutAddressListAdapter;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListAdapter;
import com.synerel.sdk.vippms.ui.adapter.CouponListAdapter;
import com.synerel.sdk.vippms.ui.adapter.HaitaoCouponListAdapter;
import com.synerel.sdk.vippms.ui.adapter.UsableCouponListAdapter;
import com.synerel.sdk.vippms.ui.adapter.UsableCouponListV2Adapter;

/**
 * sdk自用UI适配器创建类,优先使用用户设置的自定义适配器创建器
 */
public class CartAdapterCreator implements ISDKAdapterCreator {

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static CartAdapterCreator instance;

    public static CartAdapterCreator getInstance() {
        if (instance == null) {
            instance = new CartAdapterCreator();
        }
        return instance;
    }

    @Override
    public <T> T createAdapter(Context context, SDKAdapterType type) {
        // The cast to T is unchecked: because of erasure a mismatch between the caller's expected
        // type and the adapter that was built shows up as a ClassCastException at the call site,
        // not here.
        T result = null;
        ISDKAdapterCreator customCreator = SDKAdapterFactory.getCartCustomAdapterCreator();
        if (null != customCreator) {
            result = (T) customCreator.createAdapter(context, type);
        }
        // Because a null result falls through to the defaults, a custom creator may handle only
        // some types and return null for the rest.
        if (null == result) {
            result = (T) createDefaultAdapter(context, type);
        }
        return result;
    }

    public BaseAdapter createDefaultAdapter(Context context, SDKAdapterType type) {
        BaseAdapter adapter = null;
        // A null type throws NullPointerException when switching on the enum.
        switch (type) {
            case SDK_ADAPTER_TYPE_AREA:
                adapter = new AreaAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_CART_GOODS_LIST:
                adapter = new CartGoodsListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_ADDRESS_LIST:
                adapter = new AddressListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST:
                adapter = new CheckoutAddressListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_RETURN_GOODS_LIST:
                adapter = new ReturnGoodsListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_LOGISTICS_LIST:
                adapter = new LogisticsListAdapater(context);
                break;
            case SDK_ADAPTER_TYPE_ORDER_ALL_LIST:
                adapter = new OrderAllListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_ORDER_PRODUCT:
                adapter = new OrderProductAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST:
                adapter = new OrderUnPaidListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST:
                adapter = new OrderUnReceiveListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_TRANSPORT_DAY:
                adapter = new TransportDayAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_COUPON:
                adapter = new CouponListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_USABLE_COUPON:
                adapter = new UsableCouponListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_USABLE_COUPON_V2:
                adapter = new UsableCouponListV2Adapter(context);
                break;
            case SDK_ADAPTER_TYPE_HAITAO_COUPON:
                adapter = new HaitaoCouponListAdapter(context);
                break;
        }
        // This returns null for any type without a case above, and createAdapter passes that null
        // on.
        return adapter;
    }
}
