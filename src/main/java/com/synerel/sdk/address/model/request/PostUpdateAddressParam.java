/*
 * Sends every add-address field plus addressId identifying the saved address to overwrite.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * 修改地址参数。
 */
public class PostUpdateAddressParam extends PostAddAddressParam {
    public String addressId;

    public PostUpdateAddressParam(AddressInfo info) {
        super(info);
        addressId = info.addressId;
    }
}
