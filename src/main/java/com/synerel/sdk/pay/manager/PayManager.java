/*
 * Sends the pay module's network requests through AQueryCallbackUtil: payment types, the bank
 * list, and the WeChat and Alipay payment redirects. getPayTypes puts its own callback between the
 * network layer and the caller, so a raw GetPayTypeResponse.Result becomes a PayTypeSupportModel
 * before the caller sees it, and failures pass straight through. weixinPay and aliPay set the
 * static AQueryCallbackUtil.skipSmartRoute flag to true for the length of one commonGet call and
 * then put back whatever value it had before.
 */
package com.synerel.sdk.pay.manager;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.pay.manager.api.PayApi;
import com.synerel.sdk.pay.model.entity.PayTypeSupportModel;
import com.synerel.sdk.pay.model.request.GetBankListRequest;
import com.synerel.sdk.pay.model.request.GetPayTypeRequest;
import com.synerel.sdk.pay.model.request.PayRequest;
import com.synerel.sdk.pay.model.response.AlipayResponse;
import com.synerel.sdk.pay.model.response.GetBankListResponse;
import com.synerel.sdk.pay.model.response.GetPayTypeResponse;
import com.synerel.sdk.pay.model.response.WeixinPayResponse;

import java.util.HashMap;
import java.util.List;

/**
 * 相关支付网络请求
 *
 */
public class PayManager {
    /**
     * 获取支付类型
     */
    public void getPayTypes(final GetPayTypeRequest request,
                            final VipAPICallback callback) {

        // The anonymous callback catches success so the result can be parsed first; onFailed
        // forwards the status unchanged.
        AQueryCallbackUtil.get(PayApi.getPayTypeUrl(), request, GetPayTypeResponse.class,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        PayManager.this.onGetPayTypesSuccess(request, callback, data);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        callback.onFailed(status);
                    }
                });
    }

    /**
     * Turns the parsed response into flags. Every entry's payType becomes a key in payTypes with
     * its payName as the value, so a repeated payType keeps the last name. Example: an entry with
     * payType "8" and isPos "1" sets isCODEnable and isCODPosEnable but not isCODCashEnable. When
     * data is null, payTypes stays unset, every flag keeps its default, and success is still
     * reported.
     */
    protected void onGetPayTypesSuccess(GetPayTypeRequest request, VipAPICallback callback, Object data) {
        PayTypeSupportModel supportModel = new PayTypeSupportModel();

        if (data != null) {
            try {
                GetPayTypeResponse.Result result = (GetPayTypeResponse.Result) data;
                List<GetPayTypeResponse.Payment> payments = result.payTypes;
                int size = payments.size();
                supportModel.payTypes = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    GetPayTypeResponse.Payment item = payments.get(i);
                    supportModel.payTypes.put(item.payType, item.payName);
                    // These code strings are the same ones PayTypeSelectModel.getPayTypeForNetwork
                    // produces: "33" for selection 4, "108" for 5, "137" for 1, "-2" for 7, and
                    // "8" for 2 and 3.
                    if (item.payType.equals("33")) {
                        supportModel.isAliPayEnable = true;
                    } else if (item.payType.equals("108")) {
                        supportModel.isAliPaySDKEnable = true;
                    } else if (item.payType.equals("137")) {
                        supportModel.isWeiXinEnable = true;
                    } else if (item.payType.equals("-2")) {
                        supportModel.isCardEnable = true;
                    } else if (item.payType.equals("8")) {
                        supportModel.isCODEnable = true;
                        if (item.isCODPos()) {
                            supportModel.isCODPosEnable = true;
                        }
                        if (item.isCODCash()) {
                            supportModel.isCODCashEnable = true;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as a payload that is not a Result or a null list or
                // payType, is reported to the caller as a failed request.
                callback.onFailed(new VipAPIStatus(-1, "数据解析失败"));
                return;
            }
        }
        callback.onSuccess(supportModel);
    }

    /**
     * The caller's callback goes straight to the network layer, so it receives whatever
     * AQueryCallbackUtil delivers for GetBankListResponse, with no parsing step.
     */
    public void getBankList(GetBankListRequest request, VipAPICallback callBack) {
        AQueryCallbackUtil.get(PayApi.getBankListUrl(), request, GetBankListResponse.class,
                callBack);
    }

    /**
     * 微信支付
     */
    public void weixinPay(PayRequest request, VipAPICallback callback) {
        // Saving the previous value first means the forced true applies only while commonGet runs,
        // and the flag is left as it was found afterwards.
        boolean isSkip = AQueryCallbackUtil.skipSmartRoute;
        AQueryCallbackUtil.skipSmartRoute = true;
        AQueryCallbackUtil.commonGet(PayApi.getPayUrl(), request, WeixinPayResponse.class, callback);
        AQueryCallbackUtil.skipSmartRoute = isSkip;
    }

    /**
     * 支付宝支付
     */
    public void aliPay(PayRequest request, VipAPICallback callback) {
        // Same save, force and restore sequence as weixinPay, against the same payment URL but
        // parsed as an AlipayResponse.
        boolean isSkip = AQueryCallbackUtil.skipSmartRoute;
        AQueryCallbackUtil.skipSmartRoute = true;
        AQueryCallbackUtil.commonGet(PayApi.getPayUrl(), request, AlipayResponse.class, callback);
        AQueryCallbackUtil.skipSmartRoute = isSkip;
    }
}
