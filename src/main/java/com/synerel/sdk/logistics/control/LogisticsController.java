/*
 * Opens the logistics screen and requests one order's logistics data. The request copies the
 * current session user's token and secret, plus the order number, into a GetLogisticsParam. It
 * then sends the request through AQueryCallbackUtil.get, with LogisticsResult as the reply type
 * for the callback.
 */
package com.synerel.sdk.logistics.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.logistics.model.request.GetLogisticsParam;
import com.synerel.sdk.logistics.model.result.LogisticsResult;
import com.synerel.sdk.logistics.ui.LogisticsActivity;
import com.synerel.sdk.module.InternalModuleRegister;

/**
 * 物流跟踪：进入物流页面、按订单号获取物流信息
 */
public class LogisticsController {

    /**
     * 打开当前订单（OrderController.getCurrentOrder）的物流页面
     */
    public void showLogistics(Context context) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context adds no flag.
        context.startActivity(new Intent(context, LogisticsActivity.class)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 获取订单的物流信息，成功时回调Logistics
     */
    public void requestLogistics(Context context, String orderSn, VipAPICallback callback) {
        GetLogisticsParam param = new GetLogisticsParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.ordersn = orderSn;
        AQueryCallbackUtil.get(APIConfig.GET_LOGISTICS, param, LogisticsResult.class, callback);
    }
}
