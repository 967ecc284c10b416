/*
 * Static facade: every method fetches the controller from AddressCreator and forwards its
 * arguments unchanged, returning whatever the controller returns. The private constructor keeps it
 * from being instantiated.
 */
package com.synerel.sdk.address;

import android.content.Context;

import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.control.AddAddressParam;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.control.SelectAddressCallback;
import com.synerel.sdk.address.control.SelectAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;

import java.util.List;

/**
 * 收货地址
 */
public class Address {

    private Address() {
    }

    /**
     * 进入地址管理，未登录时先登录
     */
    public static void manageAddress(Context context) {
        // Forwards only the context; the login check lives in the controller.
        AddressCreator.getAddressController().manageAddress(context);
    }

    /**
     * 进入选择地址
     */
    public static void selectAddress(Context context, SelectAddressParam param, SelectAddressCallback callback) {
        // The param and callback go through untouched; the result reaches the caller only through
        // the callback.
        AddressCreator.getAddressController().selectAddress(context, param, callback);
    }

    /**
     * 进入新增地址
     */
    public static void addAddress(Context context, AddAddressParam param, AddAddressCallback callback) {
        AddressCreator.getAddressController().addAddress(context, param, callback);
    }

    /**
     * 进入修改地址
     */
    public static void modifyAddress(Context context, ModifyAddressParam param, ModifyAddressCallback callback) {
        // This overload takes a ModifyAddressParam; passing a bare null literal here would be
        // ambiguous with the AddressInfo overload and not compile.
        AddressCreator.getAddressController().modifyAddress(context, param, callback);
    }

    /**
     * 进入修改地址，不要求身份证
     */
    public static void modifyAddress(Context context, AddressInfo addressInfo, ModifyAddressCallback callback) {
        // Takes an existing AddressInfo instead of a param object.
        AddressCreator.getAddressController().modifyAddress(context, addressInfo, callback);
    }

    /**
     * 拉取地址列表，完成后发送{@link AddressActionConstants#ADDRESS_LIST_REFRESH}
     */
    public static void requestAddressList(Context context, VipAPICallback callback) {
        AddressCreator.getAddressController().requestAddressList(context, callback);
    }

    /**
     * 本地缓存的地址列表
     */
    public static List<AddressInfo> getAddressList() {
        // Returns the controller's list as given, without a request.
        return AddressCreator.getAddressController().getAddressList();
    }

    /**
     * 本地缓存的默认地址，可能为null
     */
    public static AddressInfo getDefaultAddress() {
        return AddressCreator.getAddressController().getDefaultAddress();
    }
}
