/*
 * Coupon request fields size, offset and warehouse, added on top of VipBaseSecretParam.
 */
package com.synerel.sdk.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetCouponParam extends VipBaseSecretParam{

    public String size;
    public String offset;
    public String warehouse;
}
