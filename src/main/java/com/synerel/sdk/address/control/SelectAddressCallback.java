package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * 选择地址页面的结果回调
 */
public interface SelectAddressCallback {
    /**
     * 选定了地址
     */
    void onAddressSelected(AddressInfo addressInfo);

    /**
     * 用户未选择直接返回
     */
    void onUserCanceled();
}
