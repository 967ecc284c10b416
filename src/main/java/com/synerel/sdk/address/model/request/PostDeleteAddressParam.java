/*
 * Carries only the id of the address to delete, plus inherited credentials.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 删除地址参数。
 */
public class PostDeleteAddressParam extends VipBaseSecretParam {
    public String addressId;
}
