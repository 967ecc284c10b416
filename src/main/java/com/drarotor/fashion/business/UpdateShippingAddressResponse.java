package com.drarotor.fashion.business;

/**
 * 修改收货地址的结果，只有 code 和 msg。
 */
public class UpdateShippingAddressResponse extends BaseBusinessResponse {

    public String getCode() {
        return ("" + this.code);
    }
}
