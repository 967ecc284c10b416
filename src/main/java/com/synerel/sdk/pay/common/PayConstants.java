/*
 * Constants for the payment module: broadcast action names, preference keys, local pay type ids,
 * result codes and network pay type tags. Several fields copy PayConfig values into static finals.
 * They take the PayConfig values present when this class is initialized, and later writes to
 * PayConfig are not seen here. PayController uses these constants to switch on the selected type,
 * to store the last choices under PAY_SHARE_KEY, and to announce request results by local
 * broadcast.
 */
package com.synerel.sdk.pay.common;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.pay.PayConfig;

/**
 * Constant for payment module
 * 
 */
public class PayConstants {
    /**
     * This runs once at class initialization, so PayConfig must already hold the value. A null
     * there stays null here.
     */
    public static final String APPNAME = PayConfig.APP_NAME;
    public static final String APP_VERSION = PayConfig.APP_VERSION;
    public static final String CLIENTTYPE = PayConfig.CLIENT_TYPE;
    public static final String SYSTEMTYPE = PayConfig.SYSTEM_TYPE;
    public static final String OPERATE = PayConfig.OPERATE;
    public static final String PAY_SHARE_KEY = PayConfig.PAY_SHARE_KEY;

    /**
     * These are the action names for local broadcasts. PayController sends
     * ACTION_GET_BANKLIST_RESULT and ACTION_GET_WEIXIN_PAY_PARAMS on both success and failure.
     */
    public interface ACTIONS {
        // 获取微信支付参数
        String ACTION_GET_WEIXIN_PAY_PARAMS = "action_get_weixin_pay_params";
        // 微信支付action
        String ACTION_WEIXIN_PAY = "vip.weixin.pay";
        // 获取支付类型结果
        String ACTION_GET_PAYTYPE_RESULT = "action_get_paytype_result";
        // 获取支付信用卡、储蓄卡列表
        String ACTION_GET_BANKLIST_RESULT = "action_get_banklist_result";
        // 获取支付类型加载结束
        String ACTION_PAYTYPE_LOAD_COMPLETE = "action_paytype_load_complete";
        // 支付结果
        String ACTION_PAY_RESULT = "action_pay_result";
        // 支付切换卡
        String ACTION_PAY_CHANGE_CARD = "action_pay_change_card";
    }

    /**
     * These are the preference keys under PAY_SHARE_KEY. changeCard writes the last chosen card
     * under them, and loadLastBankPayInfo reads it back.
     */
    public interface BANK {
        // bank param
        String BANK_TYPE = "bankPayType";
        String BANK_ID = "bankId";
        String BANK_NAME = "bankName";
    }

    /**
     * This is copied from PayConfig.WX_APP_DI when the class initializes, not from
     * PayConfig.APP_ID or WX_APP_ID.
     */
    public static final String APP_ID = PayConfig.WX_APP_DI;

    /**
     * These are the local ids for the selected pay type. executePay switches on them and saves the
     * chosen id under PAY_TYPE_KEY. -1 is the value executePay treats as no selection.
     */
    public interface PAY_TYPE {
        int PAY_TYPE_NONE = -1;
        int PAY_TYPE_WEIXIN = 1;// 微信支付
        int PAY_TYPE_COD_CASH = 2;// 货到付款现金
        int PAY_TYPE_COD_CARD = 3;// 货到付款刷卡
        int PAY_TYPE_ALIPAY = 4;// 支付宝
        int PAY_TYPE_ALIPAY_SDK = 5;// 支付宝SDK
        int PAY_TYPE_ALIPAY_WEB = 6;// 支付宝H5
        int PAY_TYPE_CARD = 7;// 微包储蓄卡
        int PAY_TYPE_WALLET = 8;// 现金余额
        int PAY_TYPE_WEIBAO = 9;// 微包
        int PAY_TYPE_WEIBAO_CREDIT = 10;// 微包信用卡

        String PAY_TYPE_KEY = "pay_type";
    }

    public static final String API_ROOT = BaseConfig.DOMAIN + APIConfig.NEPTURE;

    /**
     * result code
     */
    public static final int RESULT_OK = 200;
    public static final int RESULT_FAIL = 300;

    /**
     * result for user operation
     */
    public static final int PAY_RESULT_SUCCESS = 100;
    /**
     * PAY_RESULT_FAIL shares 200 with RESULT_OK, so read a code against the group it came from.
     */
    public static final int PAY_RESULT_FAIL = 200;
    public static final int PAY_RESULT_CANCEL = 300;

    /**
     * result key
     */
    public static final String PAY_RESULT_CODE = "pay_result_code";
    public static final String PAY_RESULT_MSG = "pay_result_msg";

    /**
     * tag for pay type
     */
    public static final String TAG_PAY_TYPE_CARD = "-2";
    public static final String TAG_PAY_TYPE_WALLET = "-1";
    public static final String TAG_PAY_TYPE_ALIPAY_SDK = "108";
    public static final String TAG_PAY_TYPE_COD = "8";
    public static final String TAG_PAY_TYPE_ALIPAY = "33";
    /**
     * genwWeixinPayRequest sends this string as the payType. The other requests send the network
     * form taken from the selection model.
     */
    public static final String TAG_PAY_TYPE_WEIXIN = "137";
    public static final String TAG_PAY_TYPE_WEIBAO = "142";
    public static final String TAG_PAY_TYPE_WEIBAO_CREDIT = "143";
}
