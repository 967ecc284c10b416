/*
 * Haitao coupon request carrying a size ID, a goods count and a warehouse.
 */
package com.synerel.sdk.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.CartSupport;

public class GetHaitaoCouponParam extends VipBaseSecretParam {
    /**
     * 尺码ID
     */
    public String sizeId;

    /**
     * 商品数量
     */
    public int goodsNum;

    /**
     * 商品仓库
     */
    public String warehouse = CartSupport.getWarehouse(BaseApplication.getAppContext());
}
