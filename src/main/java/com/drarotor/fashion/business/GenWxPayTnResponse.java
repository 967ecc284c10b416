/*
 * Holds the WeChat pay entity in data; getWxPayEntity returns data as it is, which may be null.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.WxPayEntity;

/**
 * 微信预支付信息（prepay_id、签名等），在 data 里。
 */
public class GenWxPayTnResponse extends BaseBusinessResponse {

    public WxPayEntity data;

    public String getCode() {
        return ("" + this.code);
    }

    public WxPayEntity getWxPayEntity() {
        return data;
    }
}
