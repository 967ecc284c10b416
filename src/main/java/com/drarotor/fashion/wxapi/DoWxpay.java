/*
 * Turns a server-issued WxPayEntity into a PayReq and hands it to the WeChat SDK, through one
 * shared instance obtained from getInstance.
 */
package com.drarotor.fashion.wxapi;

import android.content.Context;

import com.drarotor.fashion.entity.WxPayEntity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 用服务端生成的预支付信息调起微信支付，支付结果由微信客户端回调
 */
public class DoWxpay {

    private DoWxpay() {
    }

    public static DoWxpay getInstance() {
        return Singleton.instance;
    }

    /**
     * 各字段必须与服务端签名时所用的值完全一致
     */
    public void doWxpay(WxPayEntity entity, Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, entity.getAppid(), false);
        // The app id is registered with the SDK before the request is sent.
        api.registerApp(entity.getAppid());

        PayReq req = new PayReq();
        req.appId = entity.getAppid();
        req.partnerId = entity.getPartnerid();
        req.prepayId = entity.getPrepay_id();
        req.nonceStr = entity.getNoncestr();
        req.timeStamp = entity.getTimestamp();
        // A fixed value; every other field is copied unchanged from the entity.
        req.packageValue = "Sign=WXPay";
        req.sign = entity.getSign();
        api.sendReq(req);
    }

    /**
     * The instance is created when getInstance first touches this class, through JVM class
     * initialization.
     */
    private static final class Singleton {

        public static final DoWxpay instance = new DoWxpay();
    }
}
