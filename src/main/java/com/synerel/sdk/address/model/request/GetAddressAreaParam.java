package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取下一级地区列表参数。
 */
public class GetAddressAreaParam extends VipBaseSecretParam {
    /**
     * 上一级地区id，为空时返回省份
     */
    public String areaId;
}
