/*
 * Holds what AddressController stores for the edit page, the address to change plus the id card
 * flag, returned from getModifyAddressParam until the result is dispatched.
 */
package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * 进入修改地址页面的参数
 */
public class ModifyAddressParam {
    /**
     * 要修改的地址
     */
    public AddressInfo addressInfo;
    /**
     * 是否要求填写身份证(海淘订单)
     */
    public boolean needVerifyIdCard;

    public ModifyAddressParam(AddressInfo addressInfo, boolean needVerifyIdCard) {
        this.addressInfo = addressInfo;
        this.needVerifyIdCard = needVerifyIdCard;
    }
}
