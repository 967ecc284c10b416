package com.drarotor.fashion.business;

/**
 * 删除收货地址的结果，只有 code 和 msg。
 */
public class DeleteShippingAddressResponse extends BaseBusinessResponse {

    public String getCode() {
        return ("" + this.code);
    }
}
