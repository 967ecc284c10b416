/*
 * Holds the option AddressController stores for the add page and returns from getAddAddressParam.
 */
package com.synerel.sdk.address.control;

/**
 * 进入新增地址页面的参数
 */
public class AddAddressParam {
    /**
     * 是否要求填写身份证(海淘订单)
     */
    public boolean needVerifyIdCard;

    public AddAddressParam(boolean needVerifyIdCard) {
        this.needVerifyIdCard = needVerifyIdCard;
    }
}
