package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * 修改地址页面的结果回调
 */
public interface ModifyAddressCallback {
    /**
     * 修改已保存
     */
    void onAddressModified(AddressInfo addressInfo);

    /**
     * 用户未保存直接返回
     */
    void onUserCanceled();
}
