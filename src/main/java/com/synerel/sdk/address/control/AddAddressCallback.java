package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * 新增地址页面的结果回调
 */
public interface AddAddressCallback {
    /**
     * 地址已保存
     */
    void onAddressAdded(AddressInfo addressInfo);

    /**
     * 用户未保存直接返回
     */
    void onUserCanceled();
}
