/*
 * Flattens an AddressInfo into the string fields sent to the add-address endpoint, copying values
 * once at construction.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 新增地址参数。
 */
public class PostAddAddressParam extends VipBaseSecretParam {
    public String consignee;
    public String mobile;
    /**
     * 最末一级地区id
     */
    public String areaId;
    public String areaName;
    /**
     * 详细地址
     */
    public String address;
    public String transportDay;
    /**
     * "1"为默认地址
     */
    public String isDefault;
    public String idcard;

    /**
     * info must be non-null; every field is read from it directly.
     */
    public PostAddAddressParam(AddressInfo info) {
        consignee = info.consignee;
        mobile = info.mobile;
        areaId = info.areaId;
        areaName = info.areaName;
        address = info.address;
        transportDay = info.transportDay;
        // The boolean default flag is sent as the string "1" or "0".
        isDefault = info.isDefault ? "1" : "0";
        idcard = info.idcard;
    }
}
