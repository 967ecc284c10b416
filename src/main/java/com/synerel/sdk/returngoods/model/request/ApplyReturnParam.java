/*
 * Request body for a return application, filled by ReturnController.applyReturn.
 */
package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 提交退货申请。三个列表按同样的顺序以“,”分隔
 */
public class ApplyReturnParam extends VipBaseSecretParam {
    public String ordersn;
    public String sizeIds;
    public String nums;
    public String reasonIds;
}
