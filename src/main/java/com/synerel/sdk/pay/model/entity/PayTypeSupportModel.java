/*
 * Collects which payment methods the server allows for an order. PayManager.onGetPayTypesSuccess
 * fills payTypes and the WeChat, cash-on-delivery, Alipay, Alipay SDK and card flags. The wallet
 * fields, isAliPayWebEnable, lastCardName and payIds are not set there, so they keep their
 * defaults unless other code sets them.
 */
package com.synerel.sdk.pay.model.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 交易所支持的支付方式
 *
 */
public class PayTypeSupportModel implements Serializable {
    /**
     * 是否支持唯品钱包支付
     */
    public boolean isVipWalletEnable = false;
    /**
     * 是否已绑卡
     */
    public boolean isVipWalletBind = false;
    /**
     * 钱包余额
     */
    public int vipWalletBalance = 0;

    /**
     * 是否支持微信支付
     */
    public boolean isWeiXinEnable = false;

    /**
     * 是否支持货到付款
     */
    public boolean isCODEnable = false;

    /**
     * 是否支持货到付款（现金）
     */
    public boolean isCODCashEnable = false;

    /**
     * 是否支持货到付款（POS机）
     */
    public boolean isCODPosEnable = false;

    /**
     * 是否支持支付宝支付
     */
    public boolean isAliPayEnable = false;

    /**
     * 是否支持支付宝SDK支付
     */
    public boolean isAliPaySDKEnable = false;

    /**
     * 是否支持支付宝客户端支付
     */
    public boolean isAliPayWebEnable = false;

    /**
     * 是否支持银行卡
     */
    public boolean isCardEnable = false;

    /**
     * 上次使用银行卡名称
     */
    public String lastCardName = "";

    /**
     * Maps each server payType code to its display name; it stays null until a non-null result is
     * parsed.
     */
    public HashMap<String, String> payTypes;
    public String[] payIds;

    /**
     * Looks up a raw code string such as "137", which requires payTypes to be non-null.
     */
    public boolean hasPayType(String type) {
        return payTypes.containsKey(type);
    }
}
